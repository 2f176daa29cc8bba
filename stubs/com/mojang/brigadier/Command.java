// Stand-in for Brigadier (no registry serves it here): only what QuaraTro and the console call.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** What a node runs when the typed line ends on it. */
@FunctionalInterface
public interface Command<S> {

	int run(CommandContext<S> context) throws CommandSyntaxException;
}
