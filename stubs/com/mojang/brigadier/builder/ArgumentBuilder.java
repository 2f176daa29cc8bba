// Stand-in for Brigadier (no registry serves it here): only what QuaraTro and the console call.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.List;

/** Builds one node of a command tree, with its children and the command it runs. */
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {

	private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
	private Command<S> command;

	protected abstract T getThis();

	public abstract CommandNode<S> build();

	public T then(ArgumentBuilder<S, ?> child) {
		children.add(child);
		return getThis();
	}

	public T executes(Command<S> command) {
		this.command = command;
		return getThis();
	}

	protected Command<S> getCommand() {
		return command;
	}

	protected CommandNode<S> withChildren(CommandNode<S> node) {
		for (ArgumentBuilder<S, ?> child : children) {
			node.addChild(child.build());
		}
		return node;
	}
}
