// Stand-in for Fabric (no registry serves it here): only what QuaraTro and the console call.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;

/** Client tick events. */
public final class ClientTickEvents {

	/** Fired at the end of every client tick, in a world or not. */
	public static final Event<EndTick> END_CLIENT_TICK = new Event<>(listeners -> client -> {
		for (EndTick listener : listeners) {
			listener.onEndTick(client);
		}
	});

	private ClientTickEvents() {
	}

	@FunctionalInterface
	public interface EndTick {
		void onEndTick(Minecraft client);
	}
}
