// Stand-in for Minecraft 26.1 (no registry serves it here): only what QuaraTro and the console call.
package net.minecraft.network.chat;

/** What hovering over a part of a chat line shows. */
public interface HoverEvent {

	/** A tooltip text. */
	record ShowText(Component value) implements HoverEvent {
	}
}
