// Stand-in for Minecraft 26.1 (no registry serves it here): only what QuaraTro and the console call.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;

/** A component that parts and styles are added to in place; each call returns the same component. */
public final class MutableComponent implements Component {

	private final String contents;
	private final List<Component> siblings = new ArrayList<>();
	private Style style = Style.EMPTY;

	MutableComponent(String contents) {
		this.contents = contents;
	}

	public MutableComponent append(Component sibling) {
		siblings.add(sibling);
		return this;
	}

	public MutableComponent withStyle(Style updated) {
		// Replaces the whole style here; Minecraft merges it, keeping fields the new style leaves
		// null.
		style = updated;
		return this;
	}

	public MutableComponent withStyle(UnaryOperator<Style> change) {
		return withStyle(change.apply(style));
	}

	public MutableComponent withStyle(ChatFormatting colour) {
		return withStyle(style.withColor(colour));
	}

	@Override
	public String getContents() {
		return contents;
	}

	@Override
	public Style getStyle() {
		return style;
	}

	@Override
	public List<Component> getSiblings() {
		return List.copyOf(siblings);
	}
}
