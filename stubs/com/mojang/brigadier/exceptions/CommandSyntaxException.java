// Stand-in for Brigadier (no registry serves it here): only what QuaraTro and the console call.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

/** A typed line that does not fit the command tree, with where in the line it went wrong. */
public class CommandSyntaxException extends Exception {

	private final Message message;
	private final String input;
	private final int cursor;

	public CommandSyntaxException(Message message, String input, int cursor) {
		super(message.getString(), null, false, false);
		this.message = message;
		this.input = input;
		this.cursor = cursor;
	}

	public int getCursor() {
		return cursor;
	}

	/** The reason, then the line up to the point where it failed. */
	@Override
	public String getMessage() {
		// Brigadier shows at most the last 10 characters before the cursor.
		return message.getString() + " at position " + cursor + ": " + input.substring(0, cursor) + "<--[HERE]";
	}
}
