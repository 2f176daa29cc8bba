// Stand-in for Brigadier (no registry serves it here): only what QuaraTro and the console call.
package com.mojang.brigadier;

/** A cursor over the typed line that argument types read from. */
public final class StringReader {

	private final String string;
	private int cursor;

	public StringReader(String string, int cursor) {
		this.string = string;
		this.cursor = cursor;
	}

	public String getString() {
		return string;
	}

	public int getCursor() {
		return cursor;
	}

	public boolean canRead() {
		return cursor < string.length();
	}

	public char peek() {
		return string.charAt(cursor);
	}

	public char read() {
		return string.charAt(cursor++);
	}

	/** Takes everything from the cursor to the end. */
	public String readRemaining() {
		String rest = string.substring(cursor);
		cursor = string.length();
		return rest;
	}
}
