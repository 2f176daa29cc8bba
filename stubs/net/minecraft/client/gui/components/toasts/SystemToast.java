// Stand-in for Minecraft 26.1 (no registry serves it here): only what QuaraTro and the console call.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/** A toast with a title and a text, shown for its id's display time. */
public record SystemToast(SystemToastId id, Component title, Component message) {

	/** The kind of toast, with how long it stays on screen. */
	public record SystemToastId(long displayTime) {
	}

	public static SystemToast multiline(Minecraft client, SystemToastId id, Component title, Component message) {
		return new SystemToast(id, title, message);
	}
}
