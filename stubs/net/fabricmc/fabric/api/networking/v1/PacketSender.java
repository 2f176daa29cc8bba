// Stand-in for Fabric (no registry serves it here): only what QuaraTro and the console call.
package net.fabricmc.fabric.api.networking.v1;

/** Sends packets to the server; handed to join listeners. */
public final class PacketSender {
}
