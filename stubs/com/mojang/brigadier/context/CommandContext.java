// Stand-in for Brigadier (no registry serves it here): only what QuaraTro and the console call.
package com.mojang.brigadier.context;

import java.util.Map;

/** The source that typed a command and the argument values read from the line. */
public final class CommandContext<S> {

	private final S source;
	private final Map<String, Object> arguments;

	public CommandContext(S source, Map<String, Object> arguments) {
		this.source = source;
		this.arguments = arguments;
	}

	public S getSource() {
		return source;
	}

	public <V> V getArgument(String name, Class<V> type) {
		Object value = arguments.get(name);
		if (value == null) {
			throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
		}
		// A value of another type throws ClassCastException here; Brigadier throws
		// IllegalArgumentException.
		return type.cast(value);
	}
}
