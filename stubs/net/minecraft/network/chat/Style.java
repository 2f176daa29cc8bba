// Stand-in for Minecraft 26.1 (no registry serves it here): only what QuaraTro and the console call.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** The look and behaviour of a part of a text; each with-method gives a changed copy. */
public record Style(ChatFormatting color, Boolean bold, Boolean italic, Boolean underlined,
		Boolean strikethrough, Boolean obfuscated, ClickEvent clickEvent, HoverEvent hoverEvent) {

	public static final Style EMPTY = new Style(null, null, null, null, null, null, null, null);

	/**
	 * Any formatting is stored as the colour, even one that is not a colour; Minecraft converts it
	 * to a text colour and gets no colour from a non-colour formatting.
	 */
	public Style withColor(ChatFormatting colour) {
		return new Style(colour, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
	}

	public Style withBold(Boolean value) {
		return new Style(color, value, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
	}

	public Style withItalic(Boolean value) {
		return new Style(color, bold, value, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
	}

	public Style withUnderlined(Boolean value) {
		return new Style(color, bold, italic, value, strikethrough, obfuscated, clickEvent, hoverEvent);
	}

	public Style withStrikethrough(Boolean value) {
		return new Style(color, bold, italic, underlined, value, obfuscated, clickEvent, hoverEvent);
	}

	public Style withObfuscated(Boolean value) {
		return new Style(color, bold, italic, underlined, strikethrough, value, clickEvent, hoverEvent);
	}

	public Style withClickEvent(ClickEvent event) {
		return new Style(color, bold, italic, underlined, strikethrough, obfuscated, event, hoverEvent);
	}

	public Style withHoverEvent(HoverEvent event) {
		return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, event);
	}
}
