// Stand-in for Fabric (no registry serves it here): only what QuaraTro and the console call.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

/**
 * The mods' HUD elements. The game's own layers are not drawn here, so an element attached before
 * one of them is simply drawn, in the order attached.
 */
public final class HudElementRegistry {

	private static final List<HudElement> ATTACHED = new ArrayList<>();

	private HudElementRegistry() {
	}

	public static void attachElementBefore(Identifier beforeThis, Identifier id, HudElement element) {
		ATTACHED.add(element);
	}

	/** The attached elements, in drawing order; the console draws and, on boot, clears them. */
	public static List<HudElement> attached() {
		return ATTACHED;
	}
}
