/*
 * Tests text handling: ColorCodes splitting text into styled spans, SoundSetting name resolution
 * and volume parsing, and the durations and headers ReminderFormat prints in lists and on the
 * timer box.
 */
package com.quaratro.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Colour codes, sound names and volumes, and the durations the list and HUD show. */
class TextTest {

	@Test
	void colourCodes() {
		// Codes are case-insensitive, and a colour code clears the styles set before it.
		assertEquals(List.of(new ColorCodes.Span("hello", 'a', false, false, false, false, false)),
				ColorCodes.parse("&l&Ahello"), "a colour resets the bold before it");
		assertEquals(List.of(new ColorCodes.Span("Green ", 'a', false, false, false, false, false),
						new ColorCodes.Span("bold", 'a', true, false, false, false, false),
						new ColorCodes.Span("plain", null, false, false, false, false, false)),
				ColorCodes.parse("&aGreen &lbold&rplain"), "a style adds to the colour; &r clears both");
		// The section sign also works as a code prefix.
		assertEquals("c", ColorCodes.parse("§cred").get(0).color().toString());
		// strip turns && into &, but leaves an unknown code, a doubled section sign and a trailing
		// & as text.
		assertEquals("a & b &x §§ end&", ColorCodes.strip("a && b &x §§ end&"));
		// Only codes and whitespace render nothing; && shows an &.
		assertTrue(ColorCodes.rendersNothing("&a&l "));
		assertFalse(ColorCodes.rendersNothing("&&"));
	}

	@Test
	void soundNamesAndVolumes() {
		// Short names are trimmed and case-insensitive. A full id without a namespace gets
		// minecraft: and is lowercased, and other namespaces are kept.
		assertEquals("minecraft:block.note_block.pling", SoundSetting.resolve(" PLING ").value());
		assertEquals("minecraft:block.anvil.land", SoundSetting.resolve("Block.Anvil.Land").value());
		assertEquals("mymod:sfx/ding", SoundSetting.resolve("mymod:sfx/ding").value());
		// Two colons, an empty namespace or path, spaces and empty input are all refused.
		for (String bad : new String[] {"a:b:c", ":pling", "minecraft:", "bad sound", ""}) {
			assertTrue(SoundSetting.resolve(bad).error().contains("is not a sound. Use a short name (amethyst, anvil,"), bad);
		}
		assertEquals("pling (minecraft:block.note_block.pling)", SoundSetting.describe(SoundSetting.DEFAULT_SOUND));

		// One percent sign is allowed, and spaces are trimmed.
		assertEquals(50, SoundSetting.parseVolume("50%").value());
		assertEquals(0, SoundSetting.parseVolume(" 0 ").value());
		for (String bad : new String[] {"101", "-1", "50%%", "half"}) {
			assertEquals("volume must be a whole number from 0 to 100, got \"" + bad + "\".",
					SoundSetting.parseVolume(bad).error());
		}
	}

	@Test
	void durations() {
		assertEquals("now", ReminderFormat.duration(0));
		// Durations round down, so 59_999 ms shows as 59s.
		assertEquals("59s", ReminderFormat.duration(59_999));
		assertEquals("1m 01s", ReminderFormat.duration(61_000));
		// 41_700_000 ms is 11 h 35 min, and 400 days stay in days.
		assertEquals("11h 35m", ReminderFormat.duration(41_700_000));
		assertEquals("400d 00h", ReminderFormat.duration(400L * 86_400_000L));
		// The header uses the singular for one.
		assertEquals("no reminders", ReminderFormat.header(0));
		assertEquals("1 reminder", ReminderFormat.header(1));
	}
}
