package com.quaratro.core;

import java.util.OptionalLong;

/**
 * The interval schedule: occurrences run one interval apart from the reminder's anchor. Anchoring
 * divides time into boundary aligned slots, so two reminders with the same anchor and interval fire
 * together. Pure and side effect free.
 *
 * <p>Occurrence {@code n} fires at {@code anchor + n * intervalMs}. A finite reminder is spent once it
 * has fired {@link Reminder#count()} times.
 */
public final class Schedule {

    private Schedule() {
    }

    /**
     * The slot the reminder occupies at {@code nowMs}. Negative before the anchor, zero from the
     * anchor up to the last millisecond before the next occurrence: the anchor is the first
     * occurrence.
     */
    public static long slotAt(Reminder reminder, long nowMs) {
        // floorDiv rounds toward negative infinity, so one millisecond before the anchor is slot
        // -1, not 0.
        return Math.floorDiv(nowMs - reminder.anchorEpochMs(), reminder.intervalMs());
    }

    /** The instant occurrence {@code slot} fires at: slot 0 is the anchor, slot n is n intervals later. */
    public static long fireInstantOfSlot(Reminder reminder, long slot) {
        // The product can overflow for very large slots or intervals; nothing here checks it.
        return reminder.anchorEpochMs() + slot * reminder.intervalMs();
    }

    /** True when a finite reminder has gone past its full occurrence count. */
    public static boolean isFinished(Reminder reminder, long nowMs) {
        // Slots run from 0 to count − 1, so reaching slot count means every occurrence has already
        // fired.
        return !reminder.isInfinite() && slotAt(reminder, nowMs) >= reminder.count();
    }

    /**
     * When the reminder fires next, or empty when a finite one is already done. Before the anchor
     * that is the anchor itself.
     */
    public static OptionalLong nextFireAfter(Reminder reminder, long nowMs) {
        // Clamped at 0 so any time before the anchor gives the anchor. Example: count 3 gives
        // slots 0, 1 and 2; from slot 2 onward the next slot is 3 and the result is empty.
        long slot = Math.max(slotAt(reminder, nowMs) + 1L, 0L);
        if (!reminder.isInfinite() && slot >= reminder.count()) {
            return OptionalLong.empty();
        }
        return OptionalLong.of(fireInstantOfSlot(reminder, slot));
    }

    /** How many occurrences remain, counted from the next one to fire, or {@link Reminder#INFINITE}. */
    public static int remaining(Reminder reminder, long nowMs) {
        if (reminder.isInfinite()) {
            return Reminder.INFINITE;
        }
        long spent = Math.max(slotAt(reminder, nowMs) + 1L, 0L);
        // Example: count 5 at slot 1 gives 5 − 2 = 3 left; the maximum with zero keeps a finished
        // reminder at 0 rather than below it.
        return (int) Math.max(0L, reminder.count() - spent);
    }

    /**
     * True when the reminder has no later occurrence after {@code nowMs}, unless it fires
     * immediately, in which case it is never treated as silent.
     */
    public static boolean neverFires(Reminder reminder, long nowMs, boolean firesImmediately) {
        if (firesImmediately) {
            return false;
        }
        return nextFireAfter(reminder, nowMs).isEmpty();
    }
}
