// Stand-in for Minecraft 26.1 (no registry serves it here): only what QuaraTro and the console call.
package net.minecraft.client;

/** The game options; only F1's hidden GUI is used. */
public final class Options {

	public boolean hideGui;
}
