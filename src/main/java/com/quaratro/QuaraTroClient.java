package com.quaratro;

import com.quaratro.config.Config;
import com.quaratro.mc.MissedReport;
import com.quaratro.mc.NotifCommand;
import com.quaratro.mc.ReminderTicker;
import com.quaratro.mc.TimerHud;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client entrypoint: loads the config, runs the {@link ReminderTicker} on every client
 * tick, re-syncs the aligned grid on join and reports grid ticks missed while away
 * ({@link MissedReport}), persists the file on shutdown, and registers the client
 * command tree.
 */
public class QuaraTroClient implements ClientModInitializer {

	public static final String MOD_ID = "quaratro";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitializeClient() {
		// The config must be loaded before the first resync below and before any tick, command or
		// HUD draw reads Config.get(); until then those see NotifConfig.DEFAULT.
		Config.init(FabricLoader.getInstance().getConfigDir().resolve("quaratro.json"));

		ReminderTicker.resync(); // fresh timer state for the loaded reminders

		// Runs every client tick, also on menus with no world loaded, so ReminderTicker.tick()
		// cannot assume a player or level.
		ClientTickEvents.END_CLIENT_TICK.register(client -> ReminderTicker.tick());

		// Joined a world: realign the grid and report ticks missed while we were away.
		ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
			// Resync comes before the missed report so the report works from the freshly realigned
			// grid state.
			ReminderTicker.resync();
			MissedReport.reportOnJoin();
		});

		// Flush the in-memory config to disk on shutdown.
		ClientLifecycleEvents.CLIENT_STOPPING.register(client -> Config.save());

		// Commands are registered on every dispatcher rebuild the event fires for, not once.
		ClientCommandRegistrationCallback.EVENT.register((dispatcher, access) ->
				NotifCommand.register(dispatcher));

		// The timers HUD is drawn just before the chat layer.
		HudElementRegistry.attachElementBefore(
				VanillaHudElements.CHAT,
				Identifier.fromNamespaceAndPath(MOD_ID, "reminder_timers"),
				new TimerHud());

		LOGGER.info("QuaraTro ready");
	}
}
