package com.quaratro;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.main.Main;

/**
 * A game session for tests: boots the console with the mod in a game directory, joins a world and
 * types lines one tick apart, as the console does, keeping what was printed.
 */
public final class Session implements AutoCloseable {

	private final Path gameDir;
	private final PrintStream original = System.out;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private Main game;

	public Session(Path gameDir) {
		this.gameDir = gameDir;
		// Output is captured from construction on, so boot messages land in printed too; close
		// puts System.out back.
		System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
	}

	/** Boots the mod, runs a tick outside any world, then joins one and runs a tick in it. */
	public Session start() throws IOException, ReflectiveOperationException {
		game = Main.boot(gameDir);
		game.tick();
		play("join");
		return this;
	}

	/** Types each line followed by one tick; returns what those lines printed. */
	public String play(String... lines) {
		// Cleared first so the result holds only what these lines printed.
		printed.reset();
		for (String line : lines) {
			game.type(line);
			// One tick per line, so each command is handled before the next is typed.
			game.tick();
		}
		return printed.toString(StandardCharsets.UTF_8);
	}

	public Main game() {
		return game;
	}

	public Path config() {
		return gameDir.resolve("config").resolve("quaratro.json");
	}

	public Session writeConfig(String json) throws IOException {
		Files.createDirectories(config().getParent());
		Files.writeString(config(), json);
		return this;
	}

	@Override
	public void close() {
		System.setOut(original);
	}
}
