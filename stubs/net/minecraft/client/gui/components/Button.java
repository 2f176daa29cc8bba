// Stand-in for Minecraft 26.1 (no registry serves it here): only what QuaraTro and the console call.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/** A clickable button with a label. */
public final class Button {

	/** What a click on the button does. */
	@FunctionalInterface
	public interface OnPress {
		void onPress(Button button);
	}

	private final Component message;
	private final OnPress onPress;
	private final int x;
	private final int y;
	private final int width;
	private final int height;

	private Button(Component message, OnPress onPress, int x, int y, int width, int height) {
		this.message = message;
		this.onPress = onPress;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public static Builder builder(Component message, OnPress onPress) {
		return new Builder(message, onPress);
	}

	/**
	 * Only the bounds are checked; Minecraft's widgets must also be active and visible to count as
	 * under the mouse.
	 */
	public boolean isMouseOver(double mouseX, double mouseY) {
		return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
	}

	public void onPress() {
		onPress.onPress(this);
	}

	public void extractRenderState(GuiGraphicsExtractor graphics, Font font) {
		// A flat grey fill is drawn here, where Minecraft draws the button's sprite.
		graphics.fill(x, y, x + width, y + height, 0xFF404040);
		graphics.text(font, message, x + (width - font.width(message.getString())) / 2, y + (height - 8) / 2,
				0xFFFFFFFF, true);
	}

	/** Sets where the button goes, then builds it. */
	public static final class Builder {

		private final Component message;
		private final OnPress onPress;
		private int x;
		private int y;
		private int width = 150;
		private int height = 20;

		private Builder(Component message, OnPress onPress) {
			this.message = message;
			this.onPress = onPress;
		}

		public Builder bounds(int x, int y, int width, int height) {
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
			return this;
		}

		public Button build() {
			return new Button(message, onPress, x, y, width, height);
		}
	}
}
