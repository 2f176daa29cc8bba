/*
 * Checks that a reminder slot already owed when the game starts, or one that passes while its
 * reminder is paused, does not show in chat.
 */
package com.quaratro.mc;

import static org.junit.jupiter.api.Assertions.assertFalse;

import com.quaratro.JobsTest;
import com.quaratro.Session;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReminderTickerTest {

	@Test
	void slotsOwedOnJoinOrPassedWhilePausedNeverFire(@TempDir Path gameDir) throws Exception {
		long now = System.currentTimeMillis();
		try (Session session = new Session(gameDir)) {
			// The anchor is one hour back and the interval is one day, so one slot is already owed
			// at start.
			session.writeConfig("{\"reminders\": ["
					+ JobsTest.reminder(1, now - 3_600_000L, 86_400_000L, -1, "Owed", false, false) + "]}").start();
			assertFalse(String.join("\n", session.game().chat()).contains("Owed"));

			session.game().type("/nr add now Held");
			// The reminder added with "now" is paused and then resumed, so its slot passes while
			// it is paused.
			String shown = session.play("/nr pause 2", "/nr resume 2");
			assertFalse(shown.contains("[QuaraTro] Held\n"), shown);
		}
	}
}
