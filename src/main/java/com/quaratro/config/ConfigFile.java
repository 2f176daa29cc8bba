package com.quaratro.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaratro.core.Blank;
import com.quaratro.core.NotificationType;
import com.quaratro.core.Reminder;
import com.quaratro.core.TimeParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

/**
 * Reads and writes the QuaraTro config file. Pure (no Minecraft classes) so the
 * round-trip and corruption tolerance are unit-testable without a game.
 *
 * <p>The file sets the default notification types for new reminders, the global in-game
 * sound (toggle, sound id and volume), the HUD timers position and scale, and the reminders
 * themselves. The reminder list is the source of truth: the runtime ticks from it.
 */
public final class ConfigFile {

	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

	// A readable local-time mirror of anchorEpochMs, written for the user's benefit. It is
	// informational only and never parsed back; reading ignores it and anchorEpochMs is source
	// of truth.
	private static final DateTimeFormatter READABLE_ANCHOR = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm");

	// Anchors are accepted within about 100 years either side of the epoch.
	private static final long ANCHOR_WINDOW_MS = 100L * 365 * 86_400_000L;

	private ConfigFile() {
	}

	/** The defensive floor: any I/O fault reads as the default config and never throws out. */
	public static NotifConfig read(Path file) {
		try {
			if (!Files.exists(file)) {
				return NotifConfig.DEFAULT;
			}
			return fromJson(Files.readString(file, StandardCharsets.UTF_8));
		} catch (IOException e) {
			return NotifConfig.DEFAULT;
		}
	}

	/** Writes the file atomically: to a sibling temp file then a rename over the target. */
	public static void write(Path file, NotifConfig config) throws IOException {
		Path parent = file.getParent();
		if (parent != null) {
			Files.createDirectories(parent);
		}

		Path dir = parent != null ? parent : Path.of(".");
		// The temp file sits in the target's own directory so the rename stays on one file system,
		// where an atomic move is possible.
		Path tmp = Files.createTempFile(dir, "quaratro", ".tmp");
		try {
			Files.writeString(tmp, toJson(config), StandardCharsets.UTF_8);
			try {
				Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
			} catch (AtomicMoveNotSupportedException e) {
				// Without atomic move support the replace can briefly expose a partial target, but
				// the temp file is still fully written first.
				Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING);
			}
		} finally {
			// After a successful move the temp path no longer exists, so this only cleans up when
			// writing or moving threw.
			Files.deleteIfExists(tmp);
		}
	}

	public static String toJson(NotifConfig config) {
		JsonObject root = new JsonObject();

		JsonArray types = new JsonArray();
		for (NotificationType t : config.defaultTypes()) {
			types.add(t.id());
		}
		root.add("defaultTypes", types);
		root.addProperty("sound", config.sound());
		root.addProperty("soundId", config.soundId());
		root.addProperty("soundVolume", config.soundVolume());
		root.addProperty("hudX", config.hudX());
		root.addProperty("hudY", config.hudY());
		root.addProperty("hudScale", config.hudScale());

		JsonArray reminders = new JsonArray();
		for (Reminder r : config.reminders()) {
			reminders.add(toJson(r));
		}
		root.add("reminders", reminders);

		return GSON.toJson(root);
	}

	private static JsonObject toJson(Reminder r) {
		JsonObject o = new JsonObject();
		o.addProperty("id", r.id());
		o.addProperty("anchorEpochMs", r.anchorEpochMs());
		// Decorative readable anchor (local time), ignored when read. The grid fields
		// (intervalMs, count) below are the operative trigger state.
		o.addProperty("anchorLocal", READABLE_ANCHOR.format(
				Instant.ofEpochMilli(r.anchorEpochMs()).atZone(ZoneId.systemDefault())));
		o.addProperty("intervalMs", r.intervalMs());
		o.addProperty("count", r.count());

		JsonArray types = new JsonArray();
		for (NotificationType t : r.types()) {
			types.add(t.id());
		}
		o.add("types", types);
		o.addProperty("message", r.message());
		o.addProperty("paused", r.paused());
		o.addProperty("hud", r.hud());
		return o;
	}

	/**
	 * Parses the file leniently: a missing field, a wrong type, an unknown enum id, an
	 * out-of-range interval, count or anchor, a duplicate id, or any structurally broken entry
	 * is dropped (or defaulted) rather than throwing.
	 */
	public static NotifConfig fromJson(String text) {
		JsonObject root;
		try {
			// Gson can throw JsonSyntaxException or JsonIOException here, both RuntimeExceptions,
			// so any malformed text falls back to DEFAULT.
			JsonElement parsed = JsonParser.parseString(text);
			if (!parsed.isJsonObject()) {
				return NotifConfig.DEFAULT;
			}
			root = parsed.getAsJsonObject();
		} catch (RuntimeException e) {
			return NotifConfig.DEFAULT;
		}

		Set<NotificationType> defaultTypes = readTypes(root, "defaultTypes");
		// A present but empty or all-unknown types array reads as the default set, matching what
		// the NotifConfig constructor would do anyway.
		if (defaultTypes.isEmpty()) {
			defaultTypes = NotifConfig.DEFAULT.defaultTypes();
		}
		boolean sound = readBoolean(root, "sound", NotifConfig.DEFAULT.sound());
		String soundId = readString(root, "soundId", NotifConfig.DEFAULT.soundId());
		int soundVolume = readInt(root, "soundVolume", NotifConfig.DEFAULT.soundVolume());
		float hudX = readFloat(root, "hudX", NotifConfig.DEFAULT.hudX());
		float hudY = readFloat(root, "hudY", NotifConfig.DEFAULT.hudY());
		float hudScale = readFloat(root, "hudScale", NotifConfig.DEFAULT.hudScale());

		List<Reminder> reminders = new ArrayList<>();
		Set<Integer> seenIds = new HashSet<>();
		// A missing or non-array "reminders" gives an empty list, so the config reads with no
		// reminders instead of failing.
		for (JsonElement element : readArray(root, "reminders")) {
			readReminder(element).ifPresent(r -> {
				if (seenIds.add(r.id())) { // first occurrence wins; a duplicate id is dropped
					reminders.add(r);
				}
			});
		}

		return new NotifConfig(defaultTypes, sound, soundId, soundVolume, hudX, hudY, hudScale,
				sortedById(reminders));
	}

	/**
	 * Reminders come back sorted by id so the file is human-friendly and stable across saves.
	 */
	private static List<Reminder> sortedById(List<Reminder> reminders) {
		List<Reminder> copy = new ArrayList<>(reminders);
		// Ids are unique after the dedup above, so the comparator never ties and the order is
		// fully determined.
		copy.sort(Comparator.comparingInt(Reminder::id));
		// The result is unmodifiable.
		return List.copyOf(copy);
	}

	private static Optional<Reminder> readReminder(JsonElement element) {
		if (element == null || !element.isJsonObject()) {
			return Optional.empty();
		}
		JsonObject json = element.getAsJsonObject();
		try {
			// A missing key makes get() return null, and the NullPointerException is caught below,
			// dropping the entry.
			long idLong = json.get("id").getAsBigDecimal().toBigInteger().longValueExact();
			long anchor = json.get("anchorEpochMs").getAsBigDecimal().toBigInteger().longValueExact();
			long interval = json.get("intervalMs").getAsBigDecimal().toBigInteger().longValueExact();
			long countLong = json.get("count").getAsBigDecimal().toBigInteger().longValueExact();
			String message = json.get("message").getAsString();
			// `paused` and `hud` are optional so files that lack them still read.
			boolean paused = readBoolean(json, "paused", false);
			boolean hud = readBoolean(json, "hud", false);

			// Narrowing range guards: reject an out-of-int-range id or count, never truncate
			// one into a valid-looking number (e.g. 4294967296 must not become id 0 / count 0).
			if (idLong < Integer.MIN_VALUE || idLong > Integer.MAX_VALUE) {
				return Optional.empty();
			}
			if (countLong < Integer.MIN_VALUE || countLong > Integer.MAX_VALUE) {
				return Optional.empty();
			}
			int id = (int) idLong;
			int count = (int) countLong;

			// Every reminder must have id >= 1, an interval of 5s up to 365 days, and a
			// count >= 1 or -1 (unlimited).
			if (id < 1) {
				return Optional.empty();
			}
			// The loop time's own bounds, 5 s and 365 days, both inclusive.
			if (interval < TimeParser.MIN_INTERVAL_MS || interval > TimeParser.MAX_INTERVAL_MS) {
				return Optional.empty();
			}
			// Leaves count >= 1 or exactly -1; 0 and -2 and below are rejected.
			if (count == 0 || count < Reminder.INFINITE) {
				return Optional.empty();
			}
			if (Blank.isBlank(message)) {
				return Optional.empty();
			}
			if (anchor < -ANCHOR_WINDOW_MS || anchor > ANCHOR_WINDOW_MS) {
				return Optional.empty();
			}

			// An empty or unreadable "types" array gives an empty set here, not the default types.
			return Optional.of(new Reminder(id, anchor, interval, count, readTypes(json, "types"),
					message, paused, hud));
		} catch (RuntimeException e) {
			return Optional.empty();
		}
	}

	// --- leaf extraction: total and defensive, they never throw ---

	private static Set<NotificationType> readTypes(JsonObject root, String key) {
		EnumSet<NotificationType> found = EnumSet.noneOf(NotificationType.class);
		for (JsonElement t : readArray(root, key)) {
			try {
				// Unknown ids come back empty and are skipped; an EnumSet also collapses
				// duplicates.
				NotificationType.byId(t.getAsString()).ifPresent(found::add);
			} catch (RuntimeException e) {
				// A non-string entry (number, object) is skipped, the rest still read.
			}
		}
		return found;
	}

	private static JsonArray readArray(JsonObject root, String key) {
		JsonElement element = root.get(key);
		return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
	}

	private static String readString(JsonObject root, String key, String fallback) {
		JsonElement element = root.get(key);
		if (element == null || !element.isJsonPrimitive()) return fallback;
		if (!element.getAsJsonPrimitive().isString()) return fallback;
		String s = element.getAsString();
		// A blank string is treated as absent, matching the NotifConfig constructor's soundId
		// rule.
		return s.isBlank() ? fallback : s;
	}

	private static float readFloat(JsonObject root, String key, float fallback) {
		JsonElement element = root.get(key);
		if (element == null || !element.isJsonPrimitive()) return fallback;
		if (!element.getAsJsonPrimitive().isNumber()) return fallback; // a boolean/string is NOT a number
		try {
			float value = element.getAsFloat();
			// Infinity and NaN fall back, so a huge number like 1e40, which becomes Infinity as a
			// float, reads as the default.
			return Float.isFinite(value) ? value : fallback;
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	private static int readInt(JsonObject root, String key, int fallback) {
		JsonElement element = root.get(key);
		if (element == null || !element.isJsonPrimitive()) return fallback;
		if (!element.getAsJsonPrimitive().isNumber()) return fallback; // a boolean/string is NOT a number
		try {
			// A fraction such as 50.7 truncates to 50; an out-of-range value throws and gives the
			// fallback. Range clamping is left to NotifConfig.
			return element.getAsBigDecimal().toBigInteger().intValueExact();
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	private static boolean readBoolean(JsonObject root, String key, boolean fallback) {
		JsonElement element = root.get(key);
		if (element == null || !element.isJsonPrimitive()) return fallback;
		if (!element.getAsJsonPrimitive().isBoolean()) return fallback; // a string "yes"/"no" is NOT a boolean
		return element.getAsBoolean();
	}
}
