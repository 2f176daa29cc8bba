// Stand-in for Minecraft 26.1 (no registry serves it here): only what QuaraTro and the console call.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/** A screen over the game, with its buttons; it hands a click to the button under it. */
public abstract class Screen {

	protected Minecraft minecraft;
	protected Font font;
	public int width;
	public int height;
	private final List<Button> widgets = new ArrayList<>();

	/** The console shows no screen titles, so the title is not kept. */
	protected Screen(Component title) {
	}

	/** Opens at the GUI size: sets the size, drops the old buttons and lets the screen add its own. */
	public final void init(Minecraft minecraft, int width, int height) {
		this.minecraft = minecraft;
		this.font = minecraft.font;
		this.width = width;
		this.height = height;
		widgets.clear();
		init();
	}

	protected void init() {
	}

	protected <T extends Button> T addRenderableWidget(T widget) {
		widgets.add(widget);
		return widget;
	}

	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		for (Button widget : widgets) {
			widget.extractRenderState(graphics, font);
		}
	}

	public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
		for (Button widget : widgets) {
			// Any mouse button presses here; Minecraft's buttons answer only the left one.
			if (widget.isMouseOver(event.x(), event.y())) {
				widget.onPress();
				return true;
			}
		}
		return false;
	}

	public boolean mouseReleased(MouseButtonEvent event) {
		return false;
	}

	public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
		return false;
	}

	public void onClose() {
		minecraft.setScreen(null);
	}
}
