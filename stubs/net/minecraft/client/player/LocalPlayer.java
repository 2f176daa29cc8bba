// Stand-in for Minecraft 26.1 (no registry serves it here): only what QuaraTro and the console call.
package net.minecraft.client.player;

/** The player; the console sets one on join. */
public final class LocalPlayer {
}
