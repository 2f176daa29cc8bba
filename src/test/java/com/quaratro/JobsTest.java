/*
 * Runs each player-facing job end to end. A Session boots the console with the mod in a fresh
 * temporary game directory, joins a world and types command lines one tick apart, and the tests
 * assert on the chat, title, toast, sound, tab and frame lines it prints. Before each test open
 * builds the Session, which swaps System.out for a buffer, and after each test close puts
 * System.out back. A test that seeds the config must call writeConfig before start, since the
 * corrupt-config test shows the file is read at boot. The reminder helper writes one stored
 * reminder in the saved JSON shape, so seeded files can place slots relative to the current time.
 */
package com.quaratro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quaratro.config.ConfigFile;
import com.quaratro.config.NotifConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test for each job of shared/JOBS.md, through the mod as the console boots and joins it. */
public class JobsTest {

	/**
	 * JUnit creates a new empty directory for each test, so a config saved by one test is never
	 * read by the next.
	 */
	@TempDir
	Path gameDir;

	private Session session;

	@BeforeEach
	void open() {
		// The Session constructor redirects System.out, so it must exist before start or nothing
		// printed at boot would be captured.
		session = new Session(gameDir);
	}

	@AfterEach
	void close() {
		// This runs even when a test fails, so later tests and the runner print to the real
		// console again.
		session.close();
	}

	/** A reminder as the config file stores it. */
	public static String reminder(int id, long anchor, long interval, int count, String message, boolean paused, boolean hud) {
		// The message goes in unescaped, so callers pass text without quotes or backslashes. Types
		// is always an empty list, which the list command shows as the default types. Locale.ROOT
		// keeps the numbers in plain ASCII digits whatever the default locale is. For example,
		// reminder(2, now + 3_600_000L, 3_600_000L, 1, "Sooner", false, true) stores a single slot
		// one hour ahead, pinned to the timer box.
		return String.format(Locale.ROOT, "{\"id\": %d, \"anchorEpochMs\": %d, \"intervalMs\": %d, \"count\": %d,"
				+ " \"types\": [], \"message\": \"%s\", \"paused\": %b, \"hud\": %b}",
				id, anchor, interval, count, message, paused, hud);
	}

	@Test
	void startReadsACorruptConfigAsDefaultsAndRegistersEverything() throws Exception {
		// Unparseable JSON must not stop the boot: the mod starts on defaults and still registers
		// its one HUD element.
		session.writeConfig("{ this is not json").start();
		assertEquals(1, HudElementRegistry.attached().size());
		// Both lines run in one play call, so shown holds the types reply, the creation reply and
		// the chat line printed by the following tick once the "now" slot came due.
		String shown = session.play("/nr types", "/nr add now Hi");
		assertTrue(shown.contains("default notification types: chat, toast."));
		assertTrue(shown.contains("[chat] [QuaraTro] Hi\n"), "the tick fires it");
		// The add is saved at once, replacing the corrupt file with real JSON.
		assertTrue(Files.readString(session.config()).contains("\"message\": \"Hi\""));
	}

	@Test
	void helpNamesTheRootThatWasTyped() throws Exception {
		session.start();
		// Help answers under either root, and the usage lines repeat whichever root was typed; the
		// /quaratro help contains no /nr usage.
		assertTrue(session.play("/nr").contains("[QuaraTro] /nr add <start_time> <message>"));
		String shown = session.play("/quaratro");
		assertTrue(shown.contains("[QuaraTro] /quaratro addloop <start_time>"));
		assertFalse(shown.contains("/nr "));
	}

	@Test
	void addMakesOneOffRemindersAndRefusesBadOnes() throws Exception {
		session.start();
		// The five lines get ids 1 to 5, so "created: #5" proves that 15h15, 15:15 and 15h are all
		// accepted as start times. Chat shows the &a text without its colour code.
		String shown = session.play("/nr add now Drink &aWater", "/nr add +10min -t title Stretch",
				"/nr add 15h15 a", "/nr add 15:15 b", "/nr add 15h c");
		assertTrue(shown.contains("[chat] [QuaraTro] Drink Water\n"));
		// Each row is padded into columns: id, time until the next slot, slots left, types, then
		// message.
		assertTrue(shown.contains("created: #2   in 10m 00s    1 left      title          Stretch"));
		assertTrue(shown.contains("created: #5"));
		assertFalse(shown.contains("[title]"), "+10min is not due yet");

		// A refused add stores nothing, which is why the list still counts 5 at the end.
		assertTrue(session.play("/nr add soon x").contains("start time must look like"));
		// A start, loop time and quantity placed before the message are refused with a hint
		// instead of being sent as text.
		assertTrue(session.play("/nr add now 20min 5 Drink").contains("looks like a repeating reminder"));
		assertTrue(session.play("/quaratro add now &a&l").contains("only colour codes"));
		assertTrue(session.play("/nr add now -t chat").contains("a reminder needs a message after -t <types>."));
		assertTrue(session.play("/nr list").contains("5 reminders"));
	}

	@Test
	void addloopRepeatsAndRefusesEachBadArgumentByName() throws Exception {
		session.start();
		// The first slot is now, so it fires on this tick, leaving 2 of 3 slots with the next one
		// 20 minutes away; the reminder is not finished.
		String shown = session.play("/nr addloop now 20min 3 Loop");
		assertTrue(shown.contains("created: #1   in 20m 00s    2 left"));
		assertTrue(shown.contains("[chat] [QuaraTro] Loop\n"));
		assertFalse(shown.contains("has finished"));

		// A single slot at midnight today lies before the current time, so it could never fire and
		// the add is refused.
		assertTrue(session.play("/nr addloop 00h00 5s 1 Past").contains("every slot for that reminder is already in the past"));
		assertTrue(session.play("/nr addloop soon 20min 3 x").contains("start time must look like"));
		// Each bad argument is named on its own: the start time, a loop time under 5s, and a
		// quantity that is not a number of 1 or more. A missing quantity and message fail as an
		// incomplete command.
		assertTrue(session.play("/nr addloop now 1s 3 x").contains("loop time must be at least 5s"));
		assertTrue(session.play("/nr addloop now 20min zero x").contains("loop quantity must be 1 or more"));
		assertTrue(session.play("/nr addloop now 20min").contains("Incomplete command"));
		// Only #1 was stored; none of the refused loops were.
		assertTrue(session.play("/nr list").contains("1 reminder\n"));
	}

	@Test
	void listShowsOneAlignedRowPerReminder() throws Exception {
		session.start();
		// #1 fires at once and is next due in 20 minutes, #2 is paused before the list is shown,
		// and #3 fires on its tick and is done.
		session.play("/nr addloop now 20min inf Water", "/nr add +1h -t chat,title Stretch", "/nr pause 2",
				"/nr add now Once");
		List<String> rows = session.play("/nr list").lines().toList();
		assertEquals("[chat] [QuaraTro] 3 reminders", rows.get(0));
		// The seconds digit is left open because time passes between the add and the list: 20m
		// minus a few seconds shows as 19m 5x s. Rows without -t show the default types chat,
		// toast, and inf marks an endless count.
		assertTrue(rows.get(1).matches("\\[chat\\]  #1   in 19m 5\\ds    inf         chat, toast    Water"), rows.get(1));
		// A paused row shows PAUSED instead of a countdown, and a done row shows done with 0 left.
		assertEquals("[chat]  #2   PAUSED        1 left      chat, title    Stretch", rows.get(2));
		assertEquals("[chat]  #3   done          0 left      chat, toast    Once", rows.get(3));
	}

	@Test
	void aDueReminderShowsOnEachTypeWithTheSoundAndAnnouncesItsEnd() throws Exception {
		session.start();
		// Volume 40 reaches the sound call as 0.40, and the types now cover all three outputs.
		session.play("/nr types chat,title,toast", "/nr sound volume 40");
		String shown = session.play("/nr add now Hello");
		assertTrue(shown.contains("[chat] [QuaraTro] Hello\n"));
		assertTrue(shown.contains("[title] Hello (fade in 5, stay 60, fade out 20 ticks)"));
		assertTrue(shown.contains("[toast] QuaraTro: Hello (8000 ms)"));
		assertTrue(shown.contains("[sound] minecraft:block.note_block.pling volume 0.40 pitch 1.00"));
		// A finished reminder is announced at once, with clickable repeat and delete commands for
		// its id.
		assertTrue(shown.contains("[chat] [QuaraTro] reminder #1 has finished:\n"
				+ "[chat]   #1 Hello  [repeat](/nr repeat 1) [delete](/nr delete 1)"));

		session.play("/nr sound off");
		// Sound off silences only the sound; the title still shows.
		String muted = session.play("/nr add now Quiet");
		assertTrue(muted.contains("[title] Quiet"));
		assertFalse(muted.contains("[sound]"));

		// type alone runs no tick, so the pause typed next comes before any tick and the due slot
		// of #3 is never shown.
		session.game().type("/nr add now Paused");
		assertFalse(session.play("/nr pause 3").contains("[QuaraTro] Paused\n"));
	}

	@Test
	void deleteTakesAnIdWithOrWithoutHash() throws Exception {
		session.start();
		session.play("/nr add +1h A", "/nr add +1h B");
		// Delete accepts both the 1 and #2 forms. Deleting an id that is gone, or passing a word,
		// is refused, and nothing is left afterwards.
		assertTrue(session.play("/nr delete 1").contains("deleted reminder #1"));
		assertTrue(session.play("/nr delete #2").contains("deleted reminder #2"));
		assertTrue(session.play("/nr delete 2").contains("there is no reminder #2"));
		assertTrue(session.play("/nr delete two").contains("reminder id must be a whole number"));
		assertTrue(session.play("/nr list").contains("no reminders"));

		// A reminder that reuses a deleted, already announced id is still reported when it finishes away.
		session.play("/nr add now A", "/nr delete 1", "/nr add +5s B", "leave");
		// The extra 100 ms makes sure B's slot has passed when the player joins again.
		Thread.sleep(5_100L);
		// Rejoining reports B under #1, even though #1 was already announced earlier for A.
		assertTrue(session.play("join").contains("#1 B  [repeat]"));
	}

	@Test
	void repeatRestartsOnlyAFinishedReminder() throws Exception {
		session.start();
		// #1 is due in an hour; #2 fires on its tick and finishes.
		session.play("/nr add +1h Later", "/nr add now Water");
		// Restarting puts the next slot one interval after now, and a "now" one-off shows 1d 00h,
		// one day ahead.
		assertTrue(session.play("/nr repeat 2").contains("restarted: #2   in 1d 00h     1 left"));
		// A reminder that is still waiting cannot be repeated; the reply says when it fires, 23h
		// 59m once part of that day has passed.
		assertTrue(session.play("/nr repeat 2").contains("has not finished yet, so there is nothing to repeat."
				+ " It triggers again in 23h 59m."));
		// The same refusal for #1 counts down from its hour.
		assertTrue(session.play("/nr repeat 1").contains("It triggers again in 59m 5"));
	}

	@Test
	void cleardoneDropsOnlyFinishedReminders() throws Exception {
		session.start();
		session.play("/nr add now Done", "/nr add +1h Waiting");
		// Only the fired Done reminder is removed, and the reply uses the singular for one.
		assertTrue(session.play("/nr cleardone").contains("cleared 1 finished reminder\n"));
		String listed = session.play("/nr list");
		assertTrue(listed.contains("1 reminder\n") && listed.contains("Waiting"));
		// A second run with nothing finished says so.
		assertTrue(session.play("/nr cleardone").contains("nothing is done"));
	}

	@Test
	void clearAsksThenDeletesEverything() throws Exception {
		session.start();
		session.play("/nr add +1h A", "/nr add +2h B");
		// Without confirm, clear only states the count, and the next list shows that nothing was
		// removed.
		assertTrue(session.play("/nr clear").contains("this removes 2 reminders. Run /nr clear confirm to go ahead."));
		assertTrue(session.play("/nr list").contains("2 reminders"));
		// With confirm, both reminders go.
		assertTrue(session.play("/nr clear confirm").contains("cleared 2 reminders"));
		assertTrue(session.play("/nr list").contains("no reminders"));
	}

	@Test
	void pauseAndResumeSayWhenThereIsNothingToDo() throws Exception {
		session.start();
		session.play("/nr add +1h A");
		// Pause and resume reply with a notice when the reminder is already in that state, and #1
		// and 1 name the same reminder.
		assertTrue(session.play("/nr pause 1").contains("paused reminder #1."));
		assertTrue(session.play("/nr pause #1").contains("reminder #1 is already paused"));
		assertTrue(session.play("/nr resume 1").contains("resumed reminder #1"));
		assertTrue(session.play("/nr resume 1").contains("reminder #1 is not paused"));
	}

	@Test
	void testFiresTheNotificationNow() throws Exception {
		session.start();
		session.play("/nr add +1h -t title Ping");
		// Test shows the reminder on its own types at once, an hour before its slot, and plays the
		// sound at the default full volume.
		String shown = session.play("/nr test 1");
		assertTrue(shown.contains("[title] Ping"));
		assertTrue(shown.contains("[sound] minecraft:block.note_block.pling volume 1.00"));
	}

	@Test
	void typesShowsAndSetsTheDefaults() throws Exception {
		session.start();
		// A list with an unknown name is refused, and the earlier chat, title stays the default.
		assertTrue(session.play("/nr types chat,title").contains("default notification types are now chat, title"));
		assertTrue(session.play("/nr types chat,nope").contains("\"nope\" is not a notification type."));
		assertTrue(session.play("/nr types").contains("default notification types: chat, title."));
	}

	@Test
	void soundSettingsChangeAndPlayAPreview() throws Exception {
		session.start();
		// The default sound is pling at 100%.
		assertTrue(session.play("/nr sound").contains("notification sound on, pling (minecraft:block.note_block.pling) at 100%"));
		assertTrue(session.play("/nr sound off").contains("notification sound off"));
		// Changing the volume plays a preview at the new level even while the sound is off, and
		// the reply says it is off.
		assertTrue(session.play("/nr sound volume 50%").contains("notification volume 50% (the sound is currently off)\n"
				+ "[sound] minecraft:block.note_block.pling volume 0.50"));
		assertTrue(session.play("/nr sound volume 101").contains("volume must be a whole number from 0 to 100"));
		// Turning the sound on plays a preview at the kept 50%.
		assertTrue(session.play("/nr sound on").contains("[sound] minecraft:block.note_block.pling volume 0.50"));
		// Short names map to their full ids. An id with no namespace gets minecraft: and is
		// described by its short name.
		assertTrue(session.play("/nr sound type bell").contains("[sound] minecraft:block.note_block.bell"));
		assertTrue(session.play("/nr sound type block.anvil.land").contains("notification sound anvil (minecraft:block.anvil.land)"));
		// A full id the game knows is accepted; an unknown one is refused.
		assertTrue(session.play("/nr sound type minecraft:ui.toast.in").contains("[sound] minecraft:ui.toast.in"));
		assertTrue(session.play("/nr sound type minecraft:nope").contains("\"minecraft:nope\" is not a sound this game knows."));
		// A sound with no short name is described by its id alone.
		assertTrue(session.play("/nr sound").contains("notification sound on, minecraft:ui.toast.in at 50%"));
	}

	@Test
	void hudPinsAreListedAddedAndRemoved() throws Exception {
		session.start();
		session.play("/nr add +1h Stretch");
		// With nothing pinned, hud says so.
		assertTrue(session.play("/nr hud").contains("no reminders are pinned to the timer box"));
		assertTrue(session.play("/nr hud add 1").contains("reminder #1 added to the timer box"));
		// Pinning the same reminder twice gives a notice and no second pin.
		assertTrue(session.play("/nr hud add 1").contains("reminder #1 is already on the timer box"));
		String listed = session.play("/quaratro hud");
		// hud works under either root, and the pinned row starts with the countdown, just under an
		// hour.
		assertTrue(listed.contains("1 reminder pinned:\n[chat]   59m 5"), listed);
		assertTrue(listed.contains("add one with /quaratro hud add <id>"));
		assertTrue(session.play("/nr hud remove #1").contains("reminder #1 removed from the timer box"));
		// Only existing ids can be pinned.
		assertTrue(session.play("/nr hud add 9").contains("there is no reminder #9"));
	}

	@Test
	void hudDrawsPinnedRowsSoonestFirstAtTheSavedPlaceAndScale() throws Exception {
		// Anchors are taken from the current time, so all three reminders are waiting when the mod
		// boots.
		long now = System.currentTimeMillis();
		session.writeConfig("{\"hudX\": 0.5, \"hudY\": 0.5, \"hudScale\": 2.0, \"reminders\": ["
				+ reminder(1, now + 7_200_000L, 7_200_000L, 1, "Later", false, true) + ","
				+ reminder(2, now + 3_600_000L, 3_600_000L, 1, "Sooner", false, true) + ","
				+ reminder(3, now + 60_000L, 60_000L, 1, "Unpinned", false, false) + "]}").start();
		// frame returns the draw calls of one rendered HUD frame.
		List<String> drawn = session.game().frame();
		// 108 x 26 pixels, scaled to 216 x 52 and kept on screen from the middle: drawn at 211,120.
		assertEquals(6, drawn.size());
		// The sooner #2 comes first, even though #1 has the lower id.
		assertTrue(drawn.get(0).startsWith("text \"#2\" at 218,126 scale 2.00"), drawn.get(0));
		assertTrue(drawn.get(2).startsWith("text \"Sooner\""));
		// The second row is 20 pixels lower: a 10-pixel row, doubled by the scale.
		assertTrue(drawn.get(3).startsWith("text \"#1\" at 218,146 scale 2.00"), drawn.get(3));

		// f1 hides the HUD, so the frame is empty.
		session.play("f1");
		assertEquals(List.of(), session.game().frame());
		// The second f1 shows the HUD again, but with both pins removed there are no rows and
		// nothing is drawn.
		session.play("f1", "/nr hud remove 1", "/nr hud remove 2");
		assertEquals(List.of(), session.game().frame());
	}

	@Test
	void hudEditorMovesScalesResetsAndSaves() throws Exception {
		session.start();
		// hud edit opens the editor, and its frame includes the drag hint.
		assertTrue(session.play("/nr hud edit", "frame").contains("[frame] text \"Drag the box to move it"));
		// The drag moves the box 90 right and 85 down. On release the position is saved as
		// fractions of the 427 by 240 screen.
		session.play("click 10 15", "move 100 100", "release 100 100");
		NotifConfig saved = ConfigFile.read(session.config());
		assertEquals(94f / 427, saved.hudX(), 1e-6);
		assertEquals(95f / 240, saved.hudY(), 1e-6);

		// The click at 150,220 puts the box back at its default position, two scroll steps leave
		// the scale at 1.2, and the click at 260,220 closes the editor.
		session.play("click 150 220", "scroll 10 15 1", "scroll 10 15 1", "click 260 220");
		saved = ConfigFile.read(session.config());
		assertEquals(NotifConfig.DEFAULT_HUD_X, saved.hudX());
		assertEquals(1.2f, saved.hudScale());
		assertFalse(session.play("frame").contains("Drag the box"), "Done closed the editor");
	}

	@Test
	void joiningReportsRemindersFinishedWhileAwayOncePerSession() throws Exception {
		// Anchored an hour ago with 5s intervals, all three reminders have run out of slots; #9 is
		// paused.
		long past = System.currentTimeMillis() - 3_600_000L;
		// Ids that no other test here finishes: the ids already reported last for the whole JVM.
		session.writeConfig("{\"reminders\": [" + reminder(7, past, 5_000L, 1, "Water", false, false) + ","
				+ reminder(8, past, 5_000L, 2, "Stretch", false, false) + ","
				+ reminder(9, past, 5_000L, 1, "Held", true, false) + "]}");
		session.start();
		// chat returns the lines shown when start joined the world.
		String report = String.join("\n", session.game().chat());
		// The report lists the finished, unpaused reminders by id, each with repeat and delete
		// links, plus one link to clear them all.
		assertTrue(report.contains("[QuaraTro] 2 reminders triggered while you were away:\n"
				+ "  #7 Water  [repeat](/nr repeat 7) [delete](/nr delete 7)\n"
				+ "  #8 Stretch  [repeat](/nr repeat 8) [delete](/nr delete 8)\n"
				+ "  [clear them all](/nr cleardone)"), report);
		assertFalse(report.contains("Held"));
		// Leaving and joining again in the same session does not repeat the report.
		assertFalse(session.play("leave", "join").contains("while you were away"));
	}

	@Test
	void settingsAreSavedOnEveryChangeAndOnQuitAndReadBack() throws Exception {
		session.start();
		// Each command saves straight away, without waiting for a quit.
		session.play("/nr add +1h Keep", "/nr sound volume 30");
		String file = Files.readString(session.config());
		assertTrue(file.contains("\"message\": \"Keep\"") && file.contains("\"soundVolume\": 30"));
		// Deleting the file and then quitting shows that quit writes it again.
		Files.delete(session.config());
		session.play("quit");
		assertTrue(Files.exists(session.config()));

		// A second start in the same directory reads back both the reminder and the volume.
		session.start();
		assertTrue(session.play("/nr list").contains("#1   in 59m 5"));
		assertTrue(session.play("/nr sound").contains("at 30%"));

		long later = System.currentTimeMillis() + 3_600_000L;
		// A volume that is not a number falls back to 100, and the types list keeps title and
		// drops the 3. Reminder #1, with a 1 ms interval, is dropped. #2 has no types of its own,
		// so the list shows the default, title.
		session.writeConfig("{\"soundVolume\": \"loud\", \"defaultTypes\": [\"title\", 3], \"reminders\": ["
				+ reminder(1, later, 1L, 1, "Too fast", false, false) + ","
				+ reminder(2, later, 60_000L, 1, "Fine", false, false) + "]}").start();
		String listed = session.play("/nr list");
		assertTrue(listed.contains("1 reminder\n") && listed.contains("#2   in 59m 5") && listed.contains("title          Fine"));
		assertTrue(session.play("/nr sound").contains("at 100%"));
	}

	@Test
	void tabOffersStartTimesTypesVolumesAndSounds() throws Exception {
		session.start();
		// Each tab line prints one [tab] line holding the offers for the last word.
		String offered = session.play("tab /nr add ", "tab /quaratro addloop +", "tab /nr types chat,t",
				"tab /nr sound volume ", "tab /nr sound type ", "tab /nr sound type b");
		List<String> lines = offered.lines().toList();
		// For an empty start time the offers are fixed examples; typing + keeps only the offsets.
		assertEquals("[tab] now +10min +1h 08h00 15h15", lines.get(0));
		assertEquals("[tab] +10min +1h", lines.get(1));
		// A partly typed type list is completed as whole lists that extend what was typed.
		assertEquals("[tab] chat,title chat,toast chat,title,toast", lines.get(2));
		assertEquals("[tab] 0 25 50 75 100", lines.get(3));
		// For sounds, the short names come first, then the full ids.
		assertTrue(lines.get(4).startsWith("[tab] amethyst anvil bass bell bit chime click ding harp levelup pling xp"
				+ " minecraft:block.amethyst_block.chime minecraft:block.anvil.land"), lines.get(4));
		// The prefix b keeps only the short names that start with it, since the full ids shown
		// start with minecraft:.
		assertEquals("[tab] bass bell bit", lines.get(5));
	}
}
