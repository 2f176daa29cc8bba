// Stand-in for Minecraft 26.1 (no registry serves it here): only what QuaraTro and the console call.
package net.minecraft.commands;

/** The registries that command arguments may look up, handed to command registration. */
public final class CommandBuildContext {
}
