// Stand-in for Minecraft 26.1 (no registry serves it here): only what QuaraTro and the console call.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.network.chat.Component;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

/**
 * What a frame draws, in GUI pixels. Every fill and text is recorded with the pose applied, so the
 * console can print where each landed and at what scale.
 */
public final class GuiGraphicsExtractor {

	private final int width;
	private final int height;
	private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
	private final List<String> draws = new ArrayList<>();

	public GuiGraphicsExtractor(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int guiWidth() {
		return width;
	}

	public int guiHeight() {
		return height;
	}

	public Matrix3x2fStack pose() {
		return pose;
	}

	public void fill(int x0, int y0, int x1, int y1, int colour) {
		draws.add(String.format(Locale.ROOT, "fill %s to %s colour %08X", at(x0, y0), at(x1, y1), colour));
	}

	public void text(Font font, Component text, int x, int y, int colour) {
		text(font, text, x, y, colour, false);
	}

	public void text(Font font, Component text, int x, int y, int colour, boolean shadow) {
		draws.add(String.format(Locale.ROOT, "text \"%s\" at %s scale %.2f colour %08X%s",
				text.getString(), at(x, y), pose.m00(), colour, shadow ? " shadow" : ""));
	}

	/** Every draw of this frame, in order. */
	public List<String> draws() {
		return List.copyOf(draws);
	}

	private String at(int x, int y) {
		Vector2f point = pose.transformPosition(x, y, new Vector2f());
		return Math.round(point.x) + "," + Math.round(point.y);
	}
}
