// Stand-in for Minecraft 26.1 (no registry serves it here): only what QuaraTro and the console call.
package net.minecraft;

/** The sixteen chat colours, each with the code character that selects it. */
public enum ChatFormatting {
	BLACK('0'), DARK_BLUE('1'), DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), DARK_PURPLE('5'),
	GOLD('6'), GRAY('7'), DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'),
	LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f');

	private final char code;

	ChatFormatting(char code) {
		this.code = code;
	}

	/** The colour for this code character, or null when none has it. */
	public static ChatFormatting getByCode(char code) {
		char wanted = Character.toLowerCase(code);
		for (ChatFormatting colour : values()) {
			if (colour.code == wanted) {
				return colour;
			}
		}
		// Style codes k to o and r give null here; Minecraft maps them to their formats.
		return null;
	}
}
