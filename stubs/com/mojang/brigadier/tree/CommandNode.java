// Stand-in for Brigadier (no registry serves it here): only what QuaraTro and the console call.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** One node of a command tree: a literal word when {@code type} is null, else a named argument. */
public final class CommandNode<S> {

	private final String name;
	private final ArgumentType<?> type;
	private final Command<S> command;
	private final SuggestionProvider<S> suggestions;
	private final List<CommandNode<S>> children = new ArrayList<>();

	public CommandNode(String name, ArgumentType<?> type, Command<S> command, SuggestionProvider<S> suggestions) {
		this.name = name;
		this.type = type;
		this.command = command;
		this.suggestions = suggestions;
	}

	public String getName() {
		return name;
	}

	public boolean isLiteral() {
		return type == null;
	}

	public Command<S> getCommand() {
		return command;
	}

	public SuggestionProvider<S> getSuggestions() {
		return suggestions;
	}

	/** A child registered again under the same name replaces the old one. */
	public void addChild(CommandNode<S> child) {
		// Brigadier merges a same-named child into the old one, keeping its children; this stub
		// replaces it.
		children.removeIf(existing -> existing.name.equals(child.name));
		children.add(child);
	}

	/** The children in the order they are tried: literals first, then arguments. */
	public List<CommandNode<S>> getChildren() {
		List<CommandNode<S>> ordered = new ArrayList<>(children);
		ordered.sort(Comparator.comparing(node -> !node.isLiteral()));
		return ordered;
	}

	/**
	 * Reads this node off {@code input} at {@code cursor}, putting an argument's value into
	 * {@code arguments}; returns where the node ends, or throws when it does not match there.
	 */
	public int read(String input, int cursor, Map<String, Object> arguments) throws CommandSyntaxException {
		if (isLiteral()) {
			int end = cursor + name.length();
			if (input.startsWith(name, cursor) && (end == input.length() || input.charAt(end) == ' ')) {
				return end;
			}
			throw new CommandSyntaxException(new LiteralMessage("Unknown command"), input, cursor);
		}
		StringReader reader = new StringReader(input, cursor);
		arguments.put(name, type.parse(reader));
		return reader.getCursor();
	}
}
