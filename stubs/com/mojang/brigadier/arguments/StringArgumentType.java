// Stand-in for Brigadier (no registry serves it here): only what QuaraTro and the console call.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;

/** String arguments; only the greedy kind, which takes the rest of the line, is used. */
public final class StringArgumentType implements ArgumentType<String> {

	private static final StringArgumentType GREEDY = new StringArgumentType();

	private StringArgumentType() {
	}

	public static StringArgumentType greedyString() {
		return GREEDY;
	}

	public static String getString(CommandContext<?> context, String name) {
		return context.getArgument(name, String.class);
	}

	@Override
	public String parse(StringReader reader) {
		return reader.readRemaining();
	}
}
