package com.quaratro.core;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.OptionalLong;

/**
 * The screen-independent data behind the running-timers HUD: which reminders are shown, in
 * what order, with what countdown text, and how the pixel size of the drawn box follows from
 * the row count. Everything here is plain Java over the reminder and schedule maths so it is
 * testable without a game; the widget that actually draws text is a thin consumer of these
 * values.
 */
public final class TimerLayout {

    /** One on-screen row: the countdown cell and the message cell, side by side. */
    public record Row(int id, String countdown, String message) {

        /** The id as shown, e.g. {@code #3}. */
        public String label() {
            return "#" + id;
        }
    }

    // Pixel metrics of the drawn box.
    private static final int ROW_HEIGHT = 10;
    private static final int PADDING = 3;

    private static final String PAUSED = "PAUSED";
    private static final String DONE = "done";

    private TimerLayout() {}

    /**
     * The rows the HUD shows at {@code nowMs}: the {@code hud}-pinned reminders, the ones
     * coming due soonest first, paused and finished ones last. Each counts down to its next
     * fire. Ties break on id, so the order is deterministic when two reminders share a fire
     * time.
     */
    public static List<Row> rows(List<Reminder> reminders, long nowMs) {
        List<Reminder> pinned = new ArrayList<>();
        for (Reminder reminder : reminders) {
            if (reminder.hud()) {
                pinned.add(reminder);
            }
        }
        // Paused and finished reminders both get the key Long.MAX_VALUE, so among themselves they
        // fall back to id order.
        pinned.sort(Comparator
                .comparingLong((Reminder r) -> sortKey(r, nowMs))
                .thenComparingInt(Reminder::id));

        List<Row> rows = new ArrayList<>(pinned.size());
        for (Reminder reminder : pinned) {
            rows.add(new Row(reminder.id(), countdown(reminder, nowMs), reminder.message()));
        }
        // The returned list is unmodifiable.
        return List.copyOf(rows);
    }

    private static long sortKey(Reminder reminder, long nowMs) {
        if (reminder.paused()) {
            return Long.MAX_VALUE;
        }
        // Asks for the next fire strictly after nowMs as defined by Schedule; an empty result
        // means the reminder has finished.
        OptionalLong next = Schedule.nextFireAfter(reminder, nowMs);
        return next.isPresent() ? next.getAsLong() : Long.MAX_VALUE;
    }

    private static String countdown(Reminder reminder, long nowMs) {
        if (reminder.paused()) {
            return PAUSED;
        }
        OptionalLong next = Schedule.nextFireAfter(reminder, nowMs);
        if (next.isEmpty()) {
            return DONE;
        }
        // The difference is positive whenever nextFireAfter returns a time after nowMs.
        return ReminderFormat.duration(next.getAsLong() - nowMs);
    }

    /** Pixel height of the drawn box for {@code rowCount} rows; nothing to draw is nothing to size. */
    public static int height(int rowCount) {
        if (rowCount <= 0) {
            return 0;
        }
        // Example: 3 rows take 3 × 10 + 2 × 3 = 36 pixels.
        return rowCount * ROW_HEIGHT + 2 * PADDING;
    }

    public static int rowHeight() {
        return ROW_HEIGHT;
    }

    public static int padding() {
        return PADDING;
    }

    /**
     * Top-left pixel for a box of {@code boxWidth}, from a saved anchor fraction, clamped so
     * the box never leaves the screen (a smaller window keeps the fraction but slides the box
     * back in view rather than half-offscreen).
     */
    public static int pixelX(int screenWidth, int boxWidth, float fraction) {
        // Math.max keeps the upper bound at or above 0 when the box is wider than the screen;
        // without it Math.clamp would throw because min would exceed max, and the box is pinned to
        // the left edge instead.
        return Math.clamp(Math.round(fraction * screenWidth), 0, Math.max(0, screenWidth - boxWidth));
    }

    /** The vertical mirror of {@link #pixelX}. */
    public static int pixelY(int screenHeight, int boxHeight, float fraction) {
        return Math.clamp(Math.round(fraction * screenHeight), 0, Math.max(0, screenHeight - boxHeight));
    }
}
