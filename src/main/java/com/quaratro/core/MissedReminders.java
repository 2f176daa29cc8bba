package com.quaratro.core;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Finds the reminders that will never fire again. */
public final class MissedReminders {

    private MissedReminders() {
    }

    /**
     * Lists every active reminder whose last occurrence has passed for good.
     * <ul>
     *   <li>Paused is the player's own choice and stays out.</li>
     *   <li>A reminder that still has an occurrence ahead is not counted.</li>
     * </ul>
     */
    public static List<Reminder> missed(List<Reminder> reminders, long nowMs) {
        List<Reminder> found = new ArrayList<>();
        for (Reminder reminder : reminders) {
            if (isMissed(reminder, nowMs)) {
                found.add(reminder);
            }
        }
        // Id order, the same order the rest of the mod lists reminders in.
        found.sort(Comparator.comparingInt(Reminder::id));
        return List.copyOf(found);
    }

    /** True when this reminder is not paused and has no occurrence left to fire. */
    public static boolean isMissed(Reminder reminder, long nowMs) {
        if (reminder.paused()) {
            return false;
        }
        // A paused reminder that has run out is not reported here.
        return Schedule.nextFireAfter(reminder, nowMs).isEmpty();
    }

    /**
     * True when this reminder has no occurrence left to fire, paused or not.
     */
    public static boolean canRepeat(Reminder reminder, long nowMs) {
        // The same test as isMissed without the paused check.
        return Schedule.nextFireAfter(reminder, nowMs).isEmpty();
    }

    /** Drops the missed set, leaving everything that will still fire. */
    public static List<Reminder> withoutMissed(List<Reminder> reminders, long nowMs) {
        List<Reminder> kept = new ArrayList<>(reminders.size());
        for (Reminder reminder : reminders) {
            if (!isMissed(reminder, nowMs)) {
                kept.add(reminder);
            }
        }
        return List.copyOf(kept);
    }

    /**
     * Re-anchors a reminder one full interval from now.
     */
    public static Reminder restart(Reminder reminder, long nowMs) {
        // Example: an interval of 20 minutes gives a first fire 20 minutes after nowMs, with the
        // count starting again from there.
        return reminder.withAnchor(nowMs + reminder.intervalMs());
    }
}
