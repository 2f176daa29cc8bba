// Stand-in for Fabric (no registry serves it here): only what QuaraTro and the console call.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;

/** Connection events of the client. */
public final class ClientPlayConnectionEvents {

	/** Fired once the player has joined a world and can play. */
	public static final Event<Join> JOIN = new Event<>(listeners -> (handler, sender, client) -> {
		for (Join listener : listeners) {
			listener.onPlayReady(handler, sender, client);
		}
	});

	private ClientPlayConnectionEvents() {
	}

	@FunctionalInterface
	public interface Join {
		void onPlayReady(ClientPacketListener handler, PacketSender sender, Minecraft client);
	}
}
