// Stand-in for Minecraft 26.1 (no registry serves it here): only what QuaraTro and the console call.
package net.minecraft.client.gui;

/** The GUI font: every character is 6 GUI pixels wide. */
public final class Font {

	public int width(String text) {
		// Every character counts 6 here; Minecraft measures each glyph, so widths differ.
		return 6 * text.length();
	}
}
