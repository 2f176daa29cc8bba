// Stand-in for Minecraft 26.1 (no registry serves it here): only what QuaraTro and the console call.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;

/**
 * The chat box. Each line is printed as {@code [chat] ...} and kept, as the chat keeps its history; a
 * part that runs a command when clicked prints as {@code text(/command)} so the player can type it.
 */
public final class ChatComponent {

	private final List<String> messages = new ArrayList<>();

	public void addClientSystemMessage(Component message) {
		StringBuilder line = new StringBuilder();
		print(message, line);
		// Kept without limit here; Minecraft's chat trims its history to 100 lines.
		messages.add(line.toString());
		System.out.println("[chat] " + line);
	}

	/** Every line shown so far, oldest first. */
	public List<String> getMessages() {
		return List.copyOf(messages);
	}

	private static void print(Component part, StringBuilder line) {
		if (part.getStyle().clickEvent() instanceof ClickEvent.RunCommand run) {
			line.append(part.getString()).append('(').append(run.command()).append(')');
			return;
		}
		line.append(part.getContents());
		for (Component sibling : part.getSiblings()) {
			print(sibling, line);
		}
	}
}
