// Stand-in for Minecraft 26.1 (no registry serves it here): only what QuaraTro and the console call.
package net.minecraft.client.gui;

import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.network.chat.Component;

/** The in-game overlay: the title and the chat. A title is printed as {@code [title] ...} with its times. */
public final class Gui {

	private final ChatComponent chat = new ChatComponent();
	private int fadeIn = 10;
	private int stay = 70;
	private int fadeOut = 20;

	public void setTimes(int fadeIn, int stay, int fadeOut) {
		this.fadeIn = fadeIn;
		this.stay = stay;
		this.fadeOut = fadeOut;
	}

	public void setTitle(Component title) {
		System.out.println("[title] " + title.getString()
				+ " (fade in " + fadeIn + ", stay " + stay + ", fade out " + fadeOut + " ticks)");
	}

	public ChatComponent getChat() {
		return chat;
	}
}
