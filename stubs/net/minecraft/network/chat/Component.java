// Stand-in for Minecraft 26.1 (no registry serves it here): only what QuaraTro and the console call.
package net.minecraft.network.chat;

import java.util.List;

/** A text of the chat and screens: its own words with a style, then its appended parts. */
public interface Component {

	static MutableComponent literal(String text) {
		return new MutableComponent(text);
	}

	static MutableComponent empty() {
		return new MutableComponent("");
	}

	/** This part's own words, without the appended parts. */
	String getContents();

	Style getStyle();

	List<Component> getSiblings();

	/** The plain text of the whole tree. */
	default String getString() {
		StringBuilder text = new StringBuilder(getContents());
		for (Component sibling : getSiblings()) {
			text.append(sibling.getString());
		}
		return text.toString();
	}
}
