// Stand-in for Minecraft 26.1 (no registry serves it here): only what QuaraTro and the console call.
package net.minecraft.network.chat;

/** What clicking a part of a chat line does. */
public interface ClickEvent {

	/** Runs the command as if the player typed it. */
	record RunCommand(String command) implements ClickEvent {
	}
}
