/*
 * Tests the slot arithmetic in Schedule and the code built on it. ReminderStore returns new lists
 * without changing its input, MissedReminders picks the finished reminders that are not paused and
 * restarts them, and TimerLayout orders pinned rows and places the box. THREE has slots at 10 s,
 * 15 s and 20 s, and the reminder helper gives every other reminder a 5 s interval.
 */
package com.quaratro.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.OptionalLong;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** The slot schedule, and what the store, the missed list and the HUD layout make of it. */
class ScheduleTest {

	/** Fires at 10 s, 15 s and 20 s. */
	private static final Reminder THREE = new Reminder(1, 10_000L, 5_000L, 3, Set.of(), "m", false);

	/**
	 * The message is r followed by the id, so expected rows can name it.
	 */
	private static Reminder reminder(int id, long anchor, int count, boolean paused, boolean hud) {
		return new Reminder(id, anchor, 5_000L, count, Set.of(), "r" + id, paused, hud);
	}

	@Test
	void slotsBeforeTheAnchorAtTheLastSlotAndAfter() {
		// slotAt is -1 before the anchor and 0 from it. nextFireAfter looks strictly after the
		// time given, so from 10_000 it returns 15_000.
		assertEquals(-1, Schedule.slotAt(THREE, 9_999L));
		assertEquals(0, Schedule.slotAt(THREE, 10_000L));
		assertEquals(OptionalLong.of(10_000L), Schedule.nextFireAfter(THREE, 0L));
		assertEquals(OptionalLong.of(15_000L), Schedule.nextFireAfter(THREE, 10_000L));
		assertEquals(3, Schedule.remaining(THREE, 9_999L));
		// At 20_000 the last slot has fired, so nothing is left and nothing comes next. isFinished
		// turns true only at 25_000, one interval after the last slot.
		assertEquals(0, Schedule.remaining(THREE, 20_000L), "the last slot has fired");
		assertEquals(OptionalLong.empty(), Schedule.nextFireAfter(THREE, 20_000L));
		assertFalse(Schedule.isFinished(THREE, 24_999L));
		assertTrue(Schedule.isFinished(THREE, 25_000L));
		assertEquals(0, Schedule.remaining(THREE, 99_000L));
		// Past the end, the third argument alone decides neverFires.
		assertTrue(Schedule.neverFires(THREE, 30_000L, false));
		assertFalse(Schedule.neverFires(THREE, 30_000L, true));

		Reminder forever = reminder(2, 0L, Reminder.INFINITE, false, false);
		// An endless count never runs down and never finishes.
		assertEquals(Reminder.INFINITE, Schedule.remaining(forever, 1_000_000_000L));
		assertFalse(Schedule.isFinished(forever, 1_000_000_000L));
	}

	@Test
	void storeOperationsLeaveTheirInputAlone() {
		// add places id 1 before 3, and nextFreeId takes the gap, 2. An id already in use is
		// refused.
		List<Reminder> list = ReminderStore.add(List.of(reminder(3, 0L, 1, false, false)), reminder(1, 0L, 1, false, false));
		assertEquals(List.of(1, 3), list.stream().map(Reminder::id).toList());
		assertEquals(2, ReminderStore.nextFreeId(list));
		assertThrows(IllegalArgumentException.class, () -> ReminderStore.add(list, reminder(3, 5L, 1, false, false)));

		// setPaused returns a changed copy and leaves list as it was. For an unknown id, setPaused
		// and replace both return an equal list, so replace adds nothing.
		assertTrue(ReminderStore.setPaused(list, 3, true).get(1).paused());
		assertFalse(list.get(1).paused());
		assertEquals(list, ReminderStore.setPaused(list, 9, true));
		assertEquals(list, ReminderStore.replace(list, reminder(9, 0L, 1, false, false)), "an unknown id is not added");
		// remove drops id 1 from the result only.
		assertEquals(List.of(reminder(3, 0L, 1, false, false)), ReminderStore.remove(list, 1));
		assertEquals(2, list.size());
	}

	@Test
	void missedAreTheFinishedOnesThatAreNotPaused() {
		// At 100_000, count 1 from anchor 0 ended at 5_000 and count 2 ended at 10_000, while the
		// endless one is still running.
		long now = 100_000L;
		Reminder finished = reminder(4, 0L, 1, false, false);
		Reminder pausedFinished = reminder(2, 0L, 1, true, false);
		Reminder running = reminder(3, 0L, Reminder.INFINITE, false, false);
		Reminder alsoFinished = reminder(1, 0L, 2, false, false);
		List<Reminder> all = List.of(finished, pausedFinished, running, alsoFinished);

		// missed sorts by id and leaves out the paused one; withoutMissed keeps the others in
		// their input order.
		assertEquals(List.of(alsoFinished, finished), MissedReminders.missed(all, now));
		assertEquals(List.of(pausedFinished, running), MissedReminders.withoutMissed(all, now));
		// A paused, finished reminder can still be repeated; a running one cannot.
		assertTrue(MissedReminders.canRepeat(pausedFinished, now));
		assertFalse(MissedReminders.canRepeat(running, now));
		// restart anchors one interval after now, at 105_000, so the reminder is no longer missed.
		Reminder restarted = MissedReminders.restart(finished, now);
		assertEquals(now + 5_000L, restarted.anchorEpochMs());
		assertFalse(MissedReminders.isMissed(restarted, now));
	}

	@Test
	void timerRowsComeSoonestFirstAndStayOnScreen() {
		// At 12_000, #2 is due at 14_000, and #3's next slot after its 11_000 anchor is 16_000.
		long now = 12_000L;
		List<TimerLayout.Row> rows = TimerLayout.rows(List.of(
				reminder(1, 0L, 1, false, true),              // done
				reminder(2, 14_000L, 1, false, true),         // in 2 s
				reminder(3, 11_000L, 5, false, true),         // next at 16 s
				reminder(4, 13_000L, 1, true, true),          // paused
				reminder(5, 12_500L, 1, false, false)), now); // not pinned
		// Waiting rows come soonest first, then done, then paused; the unpinned #5 is left out.
		assertEquals(List.of(new TimerLayout.Row(2, "2s", "r2"), new TimerLayout.Row(3, "4s", "r3"),
				new TimerLayout.Row(1, "done", "r1"), new TimerLayout.Row(4, "PAUSED", "r4")), rows);

		// An empty box has no height, and three rows need 36 pixels.
		assertEquals(0, TimerLayout.height(0));
		assertEquals(36, TimerLayout.height(3));
		// 0.01 of 427 is 4.27, drawn at 4. At 1.0 the 100-pixel box is slid back to 427 minus 100.
		assertEquals(4, TimerLayout.pixelX(427, 100, 0.01f));
		assertEquals(327, TimerLayout.pixelX(427, 100, 1f), "slid back fully on screen");
		assertEquals(0, TimerLayout.pixelY(240, 300, 0.5f), "taller than the screen: pinned to the top");
	}
}
