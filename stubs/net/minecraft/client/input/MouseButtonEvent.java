// Stand-in for Minecraft 26.1 (no registry serves it here): only what QuaraTro and the console call.
package net.minecraft.client.input;

/** A mouse button pressed or released at a GUI position. */
public record MouseButtonEvent(double x, double y) {
}
