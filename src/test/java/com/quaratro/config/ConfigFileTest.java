/*
 * Checks the config file format in three ways. fromJson keeps every valid field and entry of a
 * partly broken file and falls back field by field. Writing then reading returns the same values,
 * with reminders in id order. The NotifConfig constructor and its with methods clamp values into
 * range.
 */
package com.quaratro.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quaratro.core.NotificationType;
import com.quaratro.core.Reminder;
import com.quaratro.core.SoundSetting;

import java.nio.file.Path;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigFileTest {

	/**
	 * Builds a valid reminder. The fields passed come after the defaults, and the test expects the
	 * later key to win, so "id": 3 replaces the id 1.
	 */
	private static String entry(String fields) {
		return "{\"id\": 1, \"anchorEpochMs\": 0, \"intervalMs\": 5000, \"count\": 1, \"message\": \"m\", " + fields + "}";
	}

	@Test
	void aPartlyWrongFileKeepsWhatIsRight() {
		// The dropped entries are: the bare 7, one without a count, ids just past the int and long
		// ranges, id 0, intervals below 5000 and above 31_536_000_000, counts 0 and -2, a blank
		// message, an anchor past the limit, and the second id 5.
		String text = "{\"defaultTypes\": [\"nope\", 3], \"sound\": \"yes\", \"soundId\": \" \", \"soundVolume\": 50.7,"
				+ " \"hudX\": 1e40, \"hudY\": true, \"hudScale\": 2.5, \"reminders\": [7, "
				+ "{\"id\": 2, \"anchorEpochMs\": 0, \"intervalMs\": 5000, \"message\": \"no count\"},"
				+ entry("\"id\": 4294967297") + "," + entry("\"id\": 18446744073709551617") + "," + entry("\"id\": 0") + ","
				+ entry("\"id\": 3, \"intervalMs\": 4999") + "," + entry("\"id\": 3, \"intervalMs\": 31536000001") + ","
				+ entry("\"id\": 3, \"count\": 0") + "," + entry("\"id\": 3, \"count\": -2") + ","
				+ entry("\"id\": 3, \"message\": \" \"") + "," + entry("\"id\": 3, \"anchorEpochMs\": 3153600000001") + ","
				+ entry("\"id\": 6, \"count\": -1, \"types\": [\"TITLE\", \"bad\"], \"paused\": \"yes\", \"hud\": true") + ","
				+ entry("\"id\": 5, \"intervalMs\": 31536000000") + ","
				+ entry("\"id\": 5, \"message\": \"duplicate\"") + "]}";
		NotifConfig config = ConfigFile.fromJson(text);

		assertEquals(NotifConfig.DEFAULT.defaultTypes(), config.defaultTypes());
		// The string "yes" leaves sound at its default, and the blank soundId falls back to the
		// default sound.
		assertEquals(true, config.sound());
		assertEquals(SoundSetting.DEFAULT_SOUND, config.soundId());
		// 50.7 is cut down to 50.
		assertEquals(50, config.soundVolume());
		// An out-of-range hudX and a boolean hudY fall back to their defaults instead of being
		// clamped.
		assertEquals(NotifConfig.DEFAULT_HUD_X, config.hudX());
		assertEquals(NotifConfig.DEFAULT_HUD_Y, config.hudY());
		assertEquals(2.5f, config.hudScale());
		// Entry 6 keeps count -1, keeps TITLE read case-insensitively, drops the bad type, and
		// reads paused "yes" as false.
		assertEquals(List.of(
				new Reminder(5, 0L, 31_536_000_000L, 1, Set.of(), "m", false, false),
				new Reminder(6, 0L, 5_000L, -1, EnumSet.of(NotificationType.TITLE), "m", false, true)),
				config.reminders());

		// A whole number too big for int is clamped to 100, not refused.
		assertEquals(100, ConfigFile.fromJson("{\"soundVolume\": 3000000000}").soundVolume());
		// A non-object top level and truncated text both give the defaults.
		assertEquals(NotifConfig.DEFAULT, ConfigFile.fromJson("[]"));
		assertEquals(NotifConfig.DEFAULT, ConfigFile.fromJson("{\"reminders\": "));
	}

	@Test
	void whatIsWrittenReadsBackTheSame(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("config").resolve("quaratro.json");
		// A missing file reads as the defaults.
		assertEquals(NotifConfig.DEFAULT, ConfigFile.read(file));
		NotifConfig config = new NotifConfig(EnumSet.of(NotificationType.TITLE), false, "minecraft:ui.toast.in", 35,
				0.25f, 0.75f, 1.5f, List.of(
						new Reminder(2, 1_797_000_000_000L, 60_000L, 3, Set.of(), "&aTea && cake", true, true),
						new Reminder(1, -5L, 5_000L, Reminder.INFINITE, EnumSet.allOf(NotificationType.class), "b", false)));
		ConfigFile.write(file, config);
		NotifConfig read = ConfigFile.read(file);
		// Written in the order 2, 1 and read back as 1, 2. Everything else is unchanged, including
		// a negative anchor and && in a message.
		assertEquals(config.withReminders(List.of(config.reminders().get(1), config.reminders().get(0))), read);
	}

	@Test
	void valuesAreClampedIntoRange() {
		// Empty types and a null sound fall back to their defaults. 150 and 5 are clamped to the
		// upper limits, 1.4 to 1, and NaN to the default.
		NotifConfig config = new NotifConfig(Set.of(), true, null, 150, 1.4f, Float.NaN, 5f, null);
		assertEquals(NotifConfig.DEFAULT.defaultTypes(), config.defaultTypes());
		assertEquals(SoundSetting.DEFAULT_SOUND, config.soundId());
		assertEquals(100, config.soundVolume());
		assertEquals(1f, config.hudX());
		assertEquals(NotifConfig.DEFAULT_HUD_Y, config.hudY());
		assertEquals(NotifConfig.MAX_HUD_SCALE, config.hudScale());
		assertEquals(0, config.withSoundVolume(-5).soundVolume());
		assertEquals(0f, config.withHudPosition(-0.2f, 0.5f).hudX());
		assertEquals(NotifConfig.MIN_HUD_SCALE, config.withHudScale(0.1f).hudScale());
	}
}
