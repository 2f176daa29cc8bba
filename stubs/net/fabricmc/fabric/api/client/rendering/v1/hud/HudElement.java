// Stand-in for Fabric (no registry serves it here): only what QuaraTro and the console call.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/** Something drawn on the HUD every frame. */
@FunctionalInterface
public interface HudElement {

	void extractRenderState(GuiGraphicsExtractor context, DeltaTracker tickCounter);
}
