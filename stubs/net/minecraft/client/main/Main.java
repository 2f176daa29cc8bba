// Stand-in for the Minecraft 26.1 game client and Fabric Loader (no registry serves them here): the
// console that plays the game client and starts the mods, as README describes.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.ChatFormatting;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.network.chat.Component;

/**
 * Plays the game client on a console. It boots the mods named in each fabric.mod.json on the
 * classpath, runs the client thread at 20 ticks a second (handed tasks, END_CLIENT_TICK, then a
 * frame of the HUD elements and the open screen) and takes one typed line a tick. What the player
 * would see or hear is printed as {@code [chat]}, {@code [title]}, {@code [toast]}, {@code [sound]}
 * or {@code [frame]} lines. The steps are public so a test can drive them without threads.
 */
public final class Main {

	private static final String LINES = "lines: join, leave, /<command>, tab /<partial command>, move X Y,"
			+ " click X Y, release X Y, scroll X Y AMOUNT, esc, f1, frame, quit";

	private final Minecraft client = new Minecraft();
	private final DeltaTracker deltaTracker = new DeltaTracker();
	private CommandDispatcher<FabricClientCommandSource> dispatcher;
	private List<String> lastFrame = List.of();
	private int mouseX;
	private int mouseY;
	private boolean stopped;

	private Main() {
	}

	/** Starts a game in {@code gameDir} and initialises every client entrypoint, as the loader does. */
	public static Main boot(Path gameDir) throws IOException, ReflectiveOperationException {
		Event.clearAll();
		HudElementRegistry.attached().clear();
		FabricLoader.getInstance().setGameDir(gameDir);
		Main game = new Main();
		Enumeration<URL> manifests = Main.class.getClassLoader().getResources("fabric.mod.json");
		while (manifests.hasMoreElements()) {
			try (Reader reader = new InputStreamReader(manifests.nextElement().openStream(), StandardCharsets.UTF_8)) {
				JsonObject entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
				if (entrypoints == null || !entrypoints.has("client")) {
					continue;
				}
				// Only client entrypoints run here; Fabric Loader also runs the main ones first.
				for (JsonElement entrypoint : entrypoints.getAsJsonArray("client")) {
					((ClientModInitializer) Class.forName(entrypoint.getAsString())
							.getDeclaredConstructor().newInstance()).onInitializeClient();
				}
			}
		}
		return game;
	}

	/** One client tick: the handed tasks, the end-of-tick listeners, then a frame. */
	public void tick() {
		client.runTasks();
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
		// One frame per tick here; Minecraft renders frames apart from its 20 ticks a second.
		GuiGraphicsExtractor frame = new GuiGraphicsExtractor(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
		for (HudElement element : HudElementRegistry.attached()) {
			element.extractRenderState(frame, deltaTracker);
		}
		if (client.screen != null) {
			client.screen.extractRenderState(frame, mouseX, mouseY, 0f);
		}
		lastFrame = frame.draws();
	}

	/** Takes one typed line. */
	public void type(String line) {
		String[] words = line.strip().split("\\s+");
		try {
			switch (words[0]) {
				case "join" -> join();
				case "leave" -> {
					client.level = null;
					client.player = null;
					dispatcher = null;
					say("left the world");
				}
				case "tab" -> tab(line.substring(line.indexOf("tab") + 3).stripLeading());
				case "move" -> moveMouse(words);
				case "click" -> {
					moveMouse(words);
					if (screenOpen()) {
						client.screen.mouseClicked(new MouseButtonEvent(mouseX, mouseY), false);
					}
				}
				case "release" -> {
					moveMouse(words);
					if (screenOpen()) {
						client.screen.mouseReleased(new MouseButtonEvent(mouseX, mouseY));
					}
				}
				case "scroll" -> {
					moveMouse(words);
					if (screenOpen()) {
						client.screen.mouseScrolled(mouseX, mouseY, 0, Double.parseDouble(words[3]));
					}
				}
				case "esc" -> {
					if (screenOpen()) {
						client.screen.onClose();
					}
				}
				case "f1" -> {
					client.options.hideGui = !client.options.hideGui;
					say(client.options.hideGui ? "GUI hidden" : "GUI shown");
				}
				case "frame" -> lastFrame.forEach(draw -> System.out.println("[frame] " + draw));
				case "quit" -> quit();
				default -> {
					if (line.strip().startsWith("/")) {
						command(line.strip().substring(1));
					} else {
						say(LINES);
					}
				}
			}
		} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
			say(LINES);
		}
	}

	/** Enters a world: a fresh dispatcher for the registration callback, then JOIN. */
	public void join() {
		client.level = new ClientLevel();
		client.player = new LocalPlayer();
		dispatcher = new CommandDispatcher<>();
		ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new CommandBuildContext());
		say("joined a world");
		ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(new ClientPacketListener(), new PacketSender(), client);
	}

	/** Fires CLIENT_STOPPING, once. */
	public void quit() {
		if (!stopped) {
			stopped = true;
			ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(client);
			say("stopped");
		}
	}

	/** Every chat line so far, as printed. */
	public List<String> chat() {
		return client.gui.getChat().getMessages();
	}

	/** Every draw of the last frame, as printed by {@code frame}. */
	public List<String> frame() {
		return lastFrame;
	}

	private void command(String command) {
		if (dispatcher == null) {
			say("join a world first");
			return;
		}
		try {
			dispatcher.execute(command, new FabricClientCommandSource());
		} catch (CommandSyntaxException e) {
			client.gui.getChat().addClientSystemMessage(Component.literal(e.getMessage()).withStyle(ChatFormatting.RED));
		}
	}

	private void tab(String partial) {
		if (dispatcher == null || !partial.startsWith("/")) {
			say(dispatcher == null ? "join a world first" : "usage: tab /<partial command>");
			return;
		}
		System.out.println("[tab] " + String.join(" ", dispatcher.suggest(partial.substring(1), new FabricClientCommandSource())));
	}

	private void moveMouse(String[] words) {
		mouseX = Integer.parseInt(words[1]);
		mouseY = Integer.parseInt(words[2]);
	}

	private boolean screenOpen() {
		if (client.screen == null) {
			say("no screen is open");
		}
		return client.screen != null;
	}

	private static void say(String text) {
		System.out.println("[console] " + text);
	}

	/** Boots in the game directory given as the first argument (the working directory without one). */
	public static void main(String[] args) throws Exception {
		Main game = boot(Path.of(args.length > 0 ? args[0] : ""));
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread input = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					lines.add(line);
				}
			} catch (IOException e) {
				say("input closed: " + e.getMessage());
			}
			lines.add("quit");
		}, "console input");
		input.setDaemon(true);
		input.start();
		say(LINES);
		while (!game.stopped) {
			long next = System.nanoTime() + 50_000_000L;
			String line = lines.poll();
			if (line != null) {
				game.type(line);
			}
			if (!game.stopped) {
				game.tick();
			}
			Thread.sleep(Math.max(0L, (next - System.nanoTime()) / 1_000_000L));
		}
	}
}
