package com.quaratro.core;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * A single reminder: fire {@link #message} every {@link #intervalMs()} starting at
 * {@link #anchorEpochMs()}, for {@link #count} occurrences (or forever when {@link #count} is
 * {@link #INFINITE}).
 *
 * <p>{@link #paused()} is separate from exhaustion. An infinite reminder can never be spent.
 * {@link #hud()} marks a reminder pinned to the hud.
 *
 * <p>{@link #types()} may be empty, which means the reminder does not override the global default and
 * instead borrows whatever types are configured. {@link #resolveTypes(Set)} is the one place that
 * performs that borrowing.
 */
public record Reminder(
        int id,
        long anchorEpochMs,
        long intervalMs,
        int count,
        Set<NotificationType> types,
        String message,
        boolean paused,
        boolean hud
) {

    /** Sentinel for {@link #count()} meaning the reminder fires until removed. */
    public static final int INFINITE = -1;

    public Reminder(int id, long anchorEpochMs, long intervalMs, int count, Set<NotificationType> types,
                    String message, boolean paused) {
        // Reminders built through this constructor are never pinned to the hud.
        this(id, anchorEpochMs, intervalMs, count, types, message, paused, false);
    }

    public Reminder {
        // An empty set keeps the same meaning as a null one, so the rest of the code only has to handle one
        // case. A defensive copy also stops a caller mutating the set out from under an immutable record; the
        // copy is frozen too, so the set handed out is read-only.
        types = types == null || types.isEmpty()
                ? Collections.unmodifiableSet(EnumSet.noneOf(NotificationType.class))
                : Collections.unmodifiableSet(EnumSet.copyOf(types));

        // A zero interval would divide by zero in Schedule.slotAt, and a negative one would run
        // slots backwards.
        if (intervalMs <= 0L) {
            throw new IllegalArgumentException("intervalMs must be greater than 0, got " + intervalMs);
        }
        // Zero and below other than the sentinel produce a reminder that never fires and reads as broken, so reject
        // them at the boundary rather than let them reach the scheduler.
        if (count != INFINITE && count < 1) {
            throw new IllegalArgumentException("count must be INFINITE or at least 1, got " + count);
        }
        if (Blank.isBlank(message)) {
            throw new IllegalArgumentException("message must be non-null and non-blank");
        }
    }

    public boolean isInfinite() {
        return count == INFINITE;
    }

    /** A copy with {@link #paused()} set, leaving every other field alone. */
    public Reminder withPaused(boolean nowPaused) {
        // paused is a different field from hud; each wither changes only its own field.
        return new Reminder(id, anchorEpochMs, intervalMs, count, types, message, nowPaused, hud);
    }

    /** A copy with {@link #anchorEpochMs()} set, leaving every other field alone. */
    public Reminder withAnchor(long nowAnchorEpochMs) {
        return new Reminder(id, nowAnchorEpochMs, intervalMs, count, types, message, paused, hud);
    }

    /** A copy with {@link #hud()} set, leaving every other field alone. */
    public Reminder withHud(boolean nowPinned) {
        return new Reminder(id, anchorEpochMs, intervalMs, count, types, message, paused, nowPinned);
    }

    /**
     * The notification types to actually use: this reminder's own if it set any, otherwise the global
     * default. The single place that borrowing is decided.
     */
    public Set<NotificationType> resolveTypes(Set<NotificationType> globalDefault) {
        // The global set is returned as given, not copied.
        return types.isEmpty() ? globalDefault : types;
    }
}
