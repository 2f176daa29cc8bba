// Stand-in for Brigadier (no registry serves it here): only what QuaraTro and the console call.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the registered command trees, runs a typed line through them and lists the Tab
 * candidates of a partial one. Nodes are separated by one space; children are tried literals
 * first, and a branch that fails gives way to the next.
 */
public final class CommandDispatcher<S> {

	private final CommandNode<S> root = new CommandNode<>("", null, null, null);

	public void register(LiteralArgumentBuilder<S> command) {
		root.addChild(command.build());
	}

	/** Runs {@code input} (without the slash); throws when no branch of the tree takes it. */
	public int execute(String input, S source) throws CommandSyntaxException {
		Map<String, Object> arguments = new HashMap<>();
		Command<S> command = match(root, input, 0, arguments);
		return command.run(new CommandContext<>(source, arguments));
	}

	private Command<S> match(CommandNode<S> node, String input, int cursor, Map<String, Object> arguments)
			throws CommandSyntaxException {
		// The error that got furthest into the line is the one reported; at the same place an
		// argument's own error says more than an unknown word.
		CommandSyntaxException failure = null;
		// Brigadier tries only the literal when the next word matches one; here a literal branch
		// that fails later still gives way to the arguments.
		for (CommandNode<S> child : node.getChildren()) {
			Map<String, Object> read = new HashMap<>(arguments);
			try {
				int end = child.read(input, cursor, read);
				Command<S> command;
				if (end == input.length()) {
					if (child.getCommand() == null) {
						throw new CommandSyntaxException(new LiteralMessage("Incomplete command"), input, end);
					}
					command = child.getCommand();
				} else if (input.charAt(end) != ' ') {
					throw new CommandSyntaxException(new LiteralMessage("Expected a space"), input, end);
				} else {
					command = match(child, input, end + 1, read);
				}
				arguments.putAll(read);
				return command;
			} catch (CommandSyntaxException e) {
				if (failure == null || e.getCursor() > failure.getCursor()
						|| (e.getCursor() == failure.getCursor() && !child.isLiteral())) {
					failure = e;
				}
			}
		}
		throw failure != null ? failure
				: new CommandSyntaxException(new LiteralMessage("Unknown command"), input, cursor);
	}

	/** The Tab candidates for the last word of {@code input} (without the slash). */
	public List<String> suggest(String input, S source) {
		List<String> found = new ArrayList<>();
		collect(root, input, 0, new HashMap<>(), source, found);
		return found;
	}

	private void collect(CommandNode<S> node, String input, int cursor, Map<String, Object> arguments,
			S source, List<String> found) {
		String typed = input.substring(cursor);
		for (CommandNode<S> child : node.getChildren()) {
			Map<String, Object> read = new HashMap<>(arguments);
			int end = -1;
			try {
				end = child.read(input, cursor, read);
				if (end < input.length() && input.charAt(end) == ' ') {
					collect(child, input, end + 1, read, source, found);
				}
			} catch (CommandSyntaxException e) {
				// This child does not take the typed word; only its own candidates may still fit.
			}
			if (child.isLiteral()) {
				if (typed.indexOf(' ') < 0 && child.getName().startsWith(typed)) {
					found.add(child.getName());
				}
			} else if (child.getSuggestions() != null && (typed.isEmpty() || end == input.length())) {
				try {
					found.addAll(child.getSuggestions()
							.getSuggestions(new CommandContext<>(source, read),
									new SuggestionsBuilder(input, cursor))
							.join().getList());
				} catch (CommandSyntaxException e) {
					// No candidates from this argument.
				}
			}
		}
	}
}
