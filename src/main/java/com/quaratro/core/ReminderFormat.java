package com.quaratro.core;

import java.util.EnumSet;
import java.util.Locale;
import java.util.OptionalLong;
import java.util.Set;
import java.util.StringJoiner;

/** Formats reminders and durations for {@code /nr list} as plain, column-aligned text. */
public final class ReminderFormat {

    private static final long SECOND = 1_000L;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private ReminderFormat() {
    }

    /**
     * A compact human duration at two units of precision, such as "11h 35m" or "16d 12h": each
     * tier of the scale keeps its own largest unit and rolls the rest into the second. A
     * non-positive duration means the moment has arrived or passed.
     */
    public static String duration(long millis) {
        // Zero and negative both read "now", so a fire instant already passed never shows a
        // negative time.
        if (millis <= 0) {
            return "now";
        }
        if (millis < MINUTE) {
            // Under a minute the millis are cut to whole seconds: 59 999 ms gives "59s".
            return (millis / SECOND) + "s";
        }
        if (millis < HOUR) {
            return String.format(Locale.ROOT, "%dm %02ds", millis / MINUTE, (millis % MINUTE) / SECOND);
        }
        if (millis < DAY) {
            // Example: 41 700 000 ms is 11 h with 35 m left over, giving "11h 35m"; the leftover
            // seconds are dropped.
            return String.format(Locale.ROOT, "%dh %02dm", millis / HOUR, (millis % HOUR) / MINUTE);
        }
        // Days have no upper tier, so 400 days reads "400d 00h".
        return String.format(Locale.ROOT, "%dd %02dh", millis / DAY, (millis % DAY) / HOUR);
    }

    /** Notification types as a readable list in canonical order. */
    public static String joinTypes(Set<NotificationType> types) {
        if (types.isEmpty()) {
            return "";
        }
        StringJoiner joiner = new StringJoiner(", ");
        // EnumSet.copyOf puts the types in declaration order; it would throw on an empty set,
        // which the check above rules out.
        for (NotificationType type : EnumSet.copyOf(types)) {
            joiner.add(type.id());
        }
        return joiner.toString();
    }

    /** Notification types as a readable list, falling back to the configured global default. */
    public static String types(Reminder reminder, Set<NotificationType> globalDefault) {
        return joinTypes(reminder.resolveTypes(globalDefault));
    }

    /**
     * One row: id, next-fire delta, remaining count, types, message. The id is shown as
     * {@code #id} to set it apart from the delta in the next column. Columns are space-padded to
     * fixed widths so the rows line up, since chat has no real columns.
     */
    public static String line(Reminder reminder, long nowMs, Set<NotificationType> globalDefault) {
        String when;
        if (reminder.paused()) {
            when = "PAUSED";
        } else {
            OptionalLong next = Schedule.nextFireAfter(reminder, nowMs);
            // "done" means a finite reminder has no occurrence left.
            when = next.isPresent() ? "in " + duration(next.getAsLong() - nowMs) : "done";
        }
        int remaining = Schedule.remaining(reminder, nowMs);
        String left = remaining == Reminder.INFINITE ? "inf" : remaining + " left";
        return String.format(
                Locale.ROOT,
                " #%-3d %-13s %-11s %-14s %s",
                reminder.id(),
                when,
                left,
                types(reminder, globalDefault),
                reminder.message());
    }

    public static String header(int count) {
        return count == 0 ? "no reminders" : count + (count == 1 ? " reminder" : " reminders");
    }
}
