/*
 * Checks how TimeParser reads start times, loop intervals and loop counts, and how it turns a
 * start time into an epoch-millisecond anchor. Each parse returns a Parsed result that holds
 * either a value or an error message, and the error helper lets the tests compare the exact
 * refusal text.
 */
package com.quaratro.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;

import org.junit.jupiter.api.Test;

class TimeParserTest {

	/**
	 * Fails the test when the parse succeeded, then returns the message so its exact wording can
	 * be checked.
	 */
	private static String error(Parsed<?> parsed) {
		assertTrue(!parsed.isOk(), "expected a refusal, got " + parsed.value());
		return parsed.error();
	}

	@Test
	void startTimes() {
		assertTrue(TimeParser.parseStartTime(" NOW ").value().isNow());
		// Ten minutes is 10 × 60 000 = 600 000 ms.
		assertEquals(TimeParser.StartTime.ofOffset(600_000L), TimeParser.parseStartTime("+10min").value());
		LocalTime quarterPast = LocalTime.of(15, 15);
		assertEquals(quarterPast, TimeParser.parseStartTime("15h15").value().timeOfDay());
		assertEquals(quarterPast, TimeParser.parseStartTime("15:15").value().timeOfDay());
		assertEquals(LocalTime.of(15, 0), TimeParser.parseStartTime("15H").value().timeOfDay());
		// A single minute digit reads as 15:05, not 15:50.
		assertEquals(LocalTime.of(15, 5), TimeParser.parseStartTime("15h5").value().timeOfDay());

		assertEquals("start time hour must be 0 to 23, got \"24h\".", error(TimeParser.parseStartTime("24h")));
		assertEquals("start time minute must be 0 to 59, got \"15h60\".", error(TimeParser.parseStartTime("15h60")));
		// Offsets have a 5 s minimum, the same floor as loop times.
		assertEquals("start offset must be at least 5s, got \"4s\".", error(TimeParser.parseStartTime("+4s")));
		assertTrue(error(TimeParser.parseStartTime("")).startsWith("start time must look like"));
	}

	@Test
	void intervalsAndCountsStayWithinTheirBounds() {
		assertEquals(5_000L, TimeParser.parseInterval("5s").value());
		// Units match in any case, and "m" means minutes, so 20 × 60 000 = 1 200 000 ms either
		// way.
		assertEquals(1_200_000L, TimeParser.parseInterval("20MIN").value());
		assertEquals(1_200_000L, TimeParser.parseInterval("20m").value());
		// The 365-day upper bound is inclusive.
		assertEquals(TimeParser.MAX_INTERVAL_MS, TimeParser.parseInterval("365d").value());
		assertEquals("loop time must be at least 5s, got \"4s\".", error(TimeParser.parseInterval("4s")));
		assertEquals("loop time must be at most 365d, got \"366d\".", error(TimeParser.parseInterval("366d")));
		// A number that cannot be held gets its own message instead of the range message.
		assertEquals("loop time is too large, got \"99999999999999999999s\".",
				error(TimeParser.parseInterval("99999999999999999999s")));
		assertTrue(error(TimeParser.parseInterval("20")).startsWith("loop time must be a whole number and one unit"));

		// INFINITE comes back as -1.
		assertEquals(-1, TimeParser.parseCount("INFINITE").value());
		assertEquals(3, TimeParser.parseCount("3").value());
		assertTrue(error(TimeParser.parseCount("0")).startsWith("loop quantity must be 1 or more"));
		assertTrue(error(TimeParser.parseCount("x")).startsWith("loop quantity must be 1 or more"));
	}

	@Test
	void aTimeOfDayAlreadyGoneRollsToTomorrowOnlyForTheNextAnchor() {
		ZoneId zone = ZoneOffset.UTC;
		long now = Instant.parse("2026-12-12T17:00:00Z").toEpochMilli();
		TimeParser.StartTime early = TimeParser.StartTime.ofTimeOfDay(LocalTime.of(3, 20));
		// At 17:00 the plain anchor keeps today's 03:20, even though that time has already passed.
		assertEquals(Instant.parse("2026-12-12T03:20:00Z").toEpochMilli(), TimeParser.anchorFor(early, now, zone));
		// The next anchor moves the passed 03:20 forward one day.
		assertEquals(Instant.parse("2026-12-13T03:20:00Z").toEpochMilli(), TimeParser.nextAnchorFor(early, now, zone));

		TimeParser.StartTime later = TimeParser.StartTime.ofTimeOfDay(LocalTime.of(17, 15));
		assertEquals(Instant.parse("2026-12-12T17:15:00Z").toEpochMilli(), TimeParser.nextAnchorFor(later, now, zone));
		TimeParser.StartTime exactlyNow = TimeParser.StartTime.ofTimeOfDay(LocalTime.of(17, 0));
		// A time equal to now counts as already gone, so it rolls to tomorrow.
		assertEquals(Instant.parse("2026-12-13T17:00:00Z").toEpochMilli(), TimeParser.nextAnchorFor(exactlyNow, now, zone));
		// An offset is added to now, whatever the zone.
		assertEquals(now + 600_000L, TimeParser.nextAnchorFor(TimeParser.StartTime.ofOffset(600_000L), now, zone));
	}
}
