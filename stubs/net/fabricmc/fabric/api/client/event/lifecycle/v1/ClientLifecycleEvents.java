// Stand-in for Fabric (no registry serves it here): only what QuaraTro and the console call.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;

/** Client start and stop events. */
public final class ClientLifecycleEvents {

	/** Fired when the client is about to stop. */
	public static final Event<ClientStopping> CLIENT_STOPPING = new Event<>(listeners -> client -> {
		for (ClientStopping listener : listeners) {
			listener.onClientStopping(client);
		}
	});

	private ClientLifecycleEvents() {
	}

	@FunctionalInterface
	public interface ClientStopping {
		void onClientStopping(Minecraft client);
	}
}
