// Stand-in for Brigadier (no registry serves it here): only what QuaraTro and the console call.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.List;

/** Reads one argument's value off the typed line. */
public interface ArgumentType<T> {

	T parse(StringReader reader) throws CommandSyntaxException;

	default Collection<String> getExamples() {
		return List.of();
	}
}
