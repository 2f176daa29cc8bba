/*
 * Tests the parsers the commands use, each of which returns a Parsed holding either a value or the
 * message the player sees: message flags, one-off and loop arguments, reminder ids and
 * notification type lists.
 */
package com.quaratro.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.ZoneOffset;
import java.util.EnumSet;

import org.junit.jupiter.api.Test;

/** The parses behind the commands: message flags, add and addloop arguments, ids and type lists. */
class ArgsTest {

	@Test
	void messageFlags() {
		// The flag is case-insensitive, and the spaces before the message are dropped.
		MessageFlags flagged = MessageFlags.parse("-T title,toast  Stand up").value();
		assertEquals(EnumSet.of(NotificationType.TITLE, NotificationType.TOAST), flagged.typeOverride());
		assertEquals("Stand up", flagged.message());
		// Only -t standing alone is a flag, so -title stays in the message.
		assertEquals("-title is text", MessageFlags.parse("-title is text").value().message());
		assertTrue(MessageFlags.parse("&&").isOk(), "&& shows an &");

		assertEquals("a reminder needs a message.", MessageFlags.parse("  ").error());
		// A space on either side of a comma in the list is refused with a hint.
		assertEquals("do not put spaces inside the type list, write it like -t title,toast",
				MessageFlags.parse("-t chat, toast Hi").error());
		assertEquals("do not put spaces inside the type list, write it like -t title,toast",
				MessageFlags.parse("-t chat ,toast Hi").error());
		// A message that is only formatting codes is refused once the flag is stripped.
		assertEquals("that message is only colour codes, so it would show nothing.",
				MessageFlags.parse("-t chat &l&r").error());
	}

	@Test
	void onceArgs() {
		// A start time with no message gives the usage line.
		assertTrue(OnceArgs.parse("now").error().startsWith("usage: /nr add <start_time> <message>"));
		// Loop-like words after a one-off start are kept as the message.
		assertEquals("20min 5", OnceArgs.parse("now 20min 5").value().message(), "no message after the loop parts");

		long now = 1_000_000L;
		// +10min from now 1_000_000 anchors at 1_600_000, uses 600_000 as the interval and has one
		// slot. A clock time gets a one-day interval instead.
		Reminder offset = OnceArgs.parse("+10min Tea").value().toReminder(4, now, ZoneOffset.UTC);
		assertEquals(now + 600_000L, offset.anchorEpochMs());
		assertEquals(600_000L, offset.intervalMs());
		assertEquals(1, offset.count());
		assertEquals(86_400_000L, OnceArgs.parse("15h15 Tea").value().toReminder(4, now, ZoneOffset.UTC).intervalMs());
	}

	@Test
	void loopArgsReportTheFirstBadArgument() {
		assertTrue(LoopArgs.parse("now 20min 3").error().startsWith("usage: /nr addloop"));
		// The first bad argument in order wins: start time, then loop time, then the type list.
		// The quantity 0 is never reached because the loop time fails first.
		assertTrue(LoopArgs.parse("soon 1s 0 -t nope x").error().startsWith("start time must look like"));
		assertTrue(LoopArgs.parse("now 1s 0 -t nope x").error().startsWith("loop time must be at least 5s"));
		assertTrue(LoopArgs.parse("now 5s 3 -t nope x").error().startsWith("\"nope\" is not a notification type."));

		// inf gives the endless count, and the message keeps its double space and its trailing
		// now.
		LoopArgs args = LoopArgs.parse("03h00 20min inf -t chat Water  now").value();
		assertEquals(Reminder.INFINITE, args.count());
		assertEquals("Water  now", args.message());
		// A loop keeps today's start even when it has passed: the slots run on from there.
		long now = 86_400_000L * 10 + 17 * 3_600_000L;
		assertEquals(86_400_000L * 10 + 3 * 3_600_000L, args.toReminder(1, now, ZoneOffset.UTC).anchorEpochMs());
	}

	@Test
	void ids() {
		// Spaces and one hash around the number are allowed. A second hash, zero, a negative, a
		// number beyond int and a word all get the same message.
		assertEquals(3, IdParser.parse("3").value());
		assertEquals(3, IdParser.parse(" # 3 ").value());
		for (String bad : new String[] {"##3", "0", "-1", "99999999999", "three"}) {
			assertEquals("reminder id must be a whole number, for example 3 or #3, got \"" + bad + "\"",
					IdParser.parse(bad).error());
		}
	}

	@Test
	void typeLists() {
		// Names are trimmed and case-insensitive, duplicates collapse, and the set follows enum
		// order.
		assertEquals(EnumSet.of(NotificationType.CHAT, NotificationType.TOAST),
				NotificationType.parseList(" Toast,chat,chat ").value());
		// An empty list and a trailing comma are refused with different messages.
		assertEquals("pick at least one notification type: chat, title, toast.", NotificationType.parseList("").error());
		assertEquals("\"chat,\" has an empty entry. Separate types with single commas, for example chat,toast.",
				NotificationType.parseList("chat,").error());
	}
}
