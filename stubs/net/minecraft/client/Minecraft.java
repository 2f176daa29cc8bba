// Stand-in for Minecraft 26.1 (no registry serves it here): only what QuaraTro and the console call.
package net.minecraft.client;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.components.toasts.ToastManager;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;

/**
 * The game client. {@code level} and {@code player} are null outside a world; tasks handed to
 * {@link #execute} run on the client thread at the next tick.
 */
public final class Minecraft {

	/** The GUI size: an 854 x 480 window at GUI scale 2. */
	public static final int GUI_WIDTH = 427;
	public static final int GUI_HEIGHT = 240;

	private static Minecraft instance;

	public ClientLevel level;
	public LocalPlayer player;
	public Screen screen;
	public final Gui gui = new Gui();
	public final Options options = new Options();
	public final Font font = new Font();
	private final ToastManager toastManager = new ToastManager();
	private final SoundManager soundManager = new SoundManager();
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

	/** Starts a new client, which from then on is the one {@link #getInstance()} returns. */
	public Minecraft() {
		instance = this;
	}

	public static Minecraft getInstance() {
		return instance;
	}

	public void execute(Runnable task) {
		tasks.add(task);
	}

	/** Runs the tasks handed to {@link #execute} so far; the client thread calls it every tick. */
	public void runTasks() {
		for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) {
			task.run();
		}
	}

	/** Opens the screen at the GUI size, or closes the open one when {@code screen} is null. */
	public void setScreen(Screen screen) {
		this.screen = screen;
		// Null only closes the screen here; Minecraft opens the title screen instead when no world
		// is loaded.
		if (screen != null) {
			screen.init(this, GUI_WIDTH, GUI_HEIGHT);
		}
	}

	public ToastManager getToastManager() {
		return toastManager;
	}

	public SoundManager getSoundManager() {
		return soundManager;
	}
}
