package com.quaratro.mc;

import com.quaratro.config.Config;
import com.quaratro.config.NotifConfig;
import com.quaratro.core.Reminder;
import com.quaratro.core.Schedule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;

/**
 * Fires each reminder once whenever it reaches a new slot while the player is
 * in a world.
 */
public final class ReminderTicker {

    /**
     * Keyed by reminder id; a reminder fires only when its current slot is greater than the one
     * stored here.
     */
    private static final Map<Integer, Long> lastFiredSlot = new HashMap<>();
    private static boolean wasInWorld;

    private ReminderTicker() {
    }

    /**
     * Records every reminder's current slot without notifying anyone, so that
     * those already owed when play begins are not fired the instant it does.
     */
    public static void resync() {
        long now = System.currentTimeMillis();
        NotifConfig config = Config.get();

        // Stale ids are cleared first, so deleted reminders leave no entries behind.
        lastFiredSlot.clear();
        for (Reminder reminder : config.reminders()) {
            lastFiredSlot.put(reminder.id(), Schedule.slotAt(reminder, now));
        }
    }

    /**
     * Records a new reminder's current slot so it does not fire at once,
     * unless {@code fireImmediately} asks for it to fire on the next tick.
     */
    public static void onCreated(Reminder reminder, boolean fireImmediately) {
        long slot = Schedule.slotAt(reminder, System.currentTimeMillis());
        // Storing one less than the current slot makes the next tick see a newer slot and fire
        // once.
        lastFiredSlot.put(reminder.id(), fireImmediately ? slot - 1 : slot);
    }

    /** Forgets a reminder's recorded slot. */
    public static void forget(int id) {
        lastFiredSlot.remove(id);
    }

    /**
     * Clearing wasInWorld makes the next in-world tick resync before anything fires.
     */
    public static void forgetAll() {
        lastFiredSlot.clear();
        wasInWorld = false;
    }

    public static void tick() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) {
            wasInWorld = false;
            return;
        }

        if (!wasInWorld) {
            // First tick in this world: anything already owed is old news.
            resync();
            wasInWorld = true;
        }

        long now = System.currentTimeMillis();

        NotifConfig config = Config.get();
        List<Reminder> finished = new ArrayList<>();

        for (Reminder reminder : config.reminders()) {
            long slot = Schedule.slotAt(reminder, now);
            // A negative slot means the reminder has not started yet, so it neither fires nor gets
            // recorded.
            if (slot < 0) {
                continue;
            }

            if (Schedule.isFinished(reminder, now)) {
                continue;
            }

            if (reminder.paused()) {
                // A paused reminder emits nothing, but its slots are still
                // recorded so that none fires on resumption.
                lastFiredSlot.put(reminder.id(), slot);
                continue;
            }

            // A reminder added without onCreated is recorded at its current slot, so its first
            // sight never fires.
            lastFiredSlot.putIfAbsent(reminder.id(), slot);
            long last = lastFiredSlot.get(reminder.id());

            // Several skipped slots, such as after a lag spike, still fire only once, because the
            // stored slot jumps straight to the current one.
            if (slot > last) {
                Notifier.fire(
                        reminder.message(),
                        reminder.resolveTypes(config.defaultTypes()),
                        config.sound(),
                        config.soundId(),
                        config.soundVolume()
                );
                lastFiredSlot.put(reminder.id(), slot);

                // Announce reminders that have just used their last firing.
                if (Schedule.remaining(reminder, now) == 0) {
                    finished.add(reminder);
                }
            }
        }

        // Reminders are announced after the loop, so the announcements cannot disturb the list
        // being walked.
        for (Reminder done : finished) {
            MissedReport.announceFinished(done);
        }
    }
}
