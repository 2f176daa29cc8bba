// Stand-in for Fabric (no registry serves it here): only what QuaraTro and the console call.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.resources.Identifier;

/** The ids of the game's own HUD layers. */
public final class VanillaHudElements {

	public static final Identifier CHAT = Identifier.fromNamespaceAndPath("minecraft", "chat");

	private VanillaHudElements() {
	}
}
