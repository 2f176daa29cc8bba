// Stand-in for Brigadier (no registry serves it here): only what QuaraTro and the console call.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;
import com.mojang.brigadier.StringReader;

/** An error with a fixed message, raised at the reader's position. */
public final class SimpleCommandExceptionType {

	private final Message message;

	public SimpleCommandExceptionType(Message message) {
		this.message = message;
	}

	public CommandSyntaxException createWithContext(StringReader reader) {
		return new CommandSyntaxException(message, reader.getString(), reader.getCursor());
	}
}
