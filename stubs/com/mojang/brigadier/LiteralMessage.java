// Stand-in for Brigadier (no registry serves it here): only what QuaraTro and the console call.
package com.mojang.brigadier;

/** A message that is a fixed string. */
public final class LiteralMessage implements Message {

	private final String text;

	public LiteralMessage(String text) {
		this.text = text;
	}

	@Override
	public String getString() {
		return text;
	}
}
