// Stand-in for Fabric (no registry serves it here): only what QuaraTro and the console call.
package net.fabricmc.fabric.api.client.command.v2;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.commands.CommandBuildContext;

/** Fired with a fresh dispatcher each time the client's commands are built, on joining a world. */
@FunctionalInterface
public interface ClientCommandRegistrationCallback {

	Event<ClientCommandRegistrationCallback> EVENT = new Event<>(listeners -> (dispatcher, context) -> {
		for (ClientCommandRegistrationCallback listener : listeners) {
			listener.register(dispatcher, context);
		}
	});

	void register(CommandDispatcher<FabricClientCommandSource> dispatcher, CommandBuildContext context);
}
