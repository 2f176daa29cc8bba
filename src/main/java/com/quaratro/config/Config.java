package com.quaratro.config;

import java.io.IOException;
import java.nio.file.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The single authority for the QuaraTro config.
 *
 * <p>The whole {@link NotifConfig} lives in memory. It is loaded once at client init,
 * changed in memory through {@link #set(NotifConfig)} (which also saves) or
 * {@link #update(java.util.function.UnaryOperator)}, and flushed to disk by {@link #save()}.
 * An edit made to the file by hand while the game is running gets overwritten when the game
 * next saves.
 */
public final class Config {

	private static final Logger LOGGER = LoggerFactory.getLogger("quaratro");

	private static Path file;
	/**
	 * Starts as DEFAULT so get() returns a usable config even if init has not run yet.
	 */
	private static NotifConfig current = NotifConfig.DEFAULT;

	private Config() {
	}

	/** Loads the config from {@code configFile}. Call once at client init. */
	public static void init(Path configFile) {
		file = configFile;
		current = ConfigFile.read(configFile);
	}

	/** The current in-memory config. Cheap; safe every tick. */
	public static NotifConfig get() {
		return current;
	}

	/** Replaces the in-memory config and saves it to disk. */
	public static void set(NotifConfig updated) {
		current = updated;
		save();
	}

	/** Applies a transform to the in-memory config without saving. */
	public static void update(java.util.function.UnaryOperator<NotifConfig> change) {
		// Unlike set(), this leaves the file stale until the next save(), at the latest on client
		// shutdown.
		current = change.apply(current);
	}

	/** Flushes the in-memory config to disk; does nothing before {@link #init(Path)}. */
	public static void save() {
		if (file == null) {
			return;
		}
		try {
			// Write failures are logged and swallowed, so the in-memory config stays current and a
			// later save can retry.
			ConfigFile.write(file, current);
		} catch (IOException e) {
			LOGGER.error("Could not write the QuaraTro config to {}", file, e);
		}
	}
}
