// Stand-in for Minecraft 26.1 (no registry serves it here): only what QuaraTro and the console call.
package net.minecraft.client;

/** The time between frames, handed to HUD elements. */
public final class DeltaTracker {
}
