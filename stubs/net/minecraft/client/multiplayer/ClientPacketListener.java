// Stand-in for Minecraft 26.1 (no registry serves it here): only what QuaraTro and the console call.
package net.minecraft.client.multiplayer;

/** The connection to the world's server, handed to join listeners. */
public final class ClientPacketListener {
}
