package com.quaratro.core;

import java.time.ZoneId;
import java.util.Set;

/**
 * Everything {@code /nr addloop <start_time> <loop_time> <loop_quantity> <message>} carries, parsed
 * and validated in one place.
 *
 * <p>Pure value type: it holds no clock, so resolving the first fire is done by
 * {@link #toReminder} from an instant the caller supplies.
 */
public record LoopArgs(
        TimeParser.StartTime start,
        long intervalMs,
        int count,
        Set<NotificationType> typeOverride,
        String message
) {

    /**
     * Shown for any input with fewer than four arguments; the example uses inf as the loop
     * quantity.
     */
    private static final String USAGE =
            "usage: /nr addloop <start_time> <loop_time> <loop_quantity> <message>"
                    + ", for example /nr addloop 15h15 20min inf Drink Water!";

    /**
     * Parses the four arguments, in order, failing with the first one that will not parse.
     */
    public static Parsed<LoopArgs> parse(String raw) {
        // A null argument is read as empty, which then fails with the usage text rather than
        // throwing.
        String text = raw == null ? "" : raw.strip();
        // The limit of 4 keeps the message whole: everything after the third space run, spaces
        // included, becomes parts[3].
        String[] parts = text.split("\\s+", 4);
        // Fewer than four parts means an argument or the message is missing, and nothing is parsed
        // then.
        if (parts.length < 4) {
            return Parsed.fail(USAGE);
        }

        // Each argument is checked in the order typed, so the error names the first bad one and
        // later arguments are never looked at.
        Parsed<TimeParser.StartTime> start = TimeParser.parseStartTime(parts[0]);
        if (!start.isOk()) {
            return Parsed.fail(start.error());
        }
        Parsed<Long> interval = TimeParser.parseInterval(parts[1]);
        if (!interval.isOk()) {
            return Parsed.fail(interval.error());
        }
        Parsed<Integer> count = TimeParser.parseCount(parts[2]);
        if (!count.isOk()) {
            return Parsed.fail(count.error());
        }
        // The message is parsed last, so a bad -t type only shows once the three timing arguments
        // are valid.
        Parsed<MessageFlags> flags = MessageFlags.parse(parts[3]);
        if (!flags.isOk()) {
            return Parsed.fail(flags.error());
        }

        // The flags parse splits the fourth part into an optional type override and the message
        // text.
        return Parsed.ok(new LoopArgs(
                start.value(),
                interval.value(),
                count.value(),
                flags.value().typeOverride(),
                flags.value().message()));
    }

    /** Builds a reminder, anchored against {@code nowMs} so the first fire matches what was typed. */
    public Reminder toReminder(int id, long nowMs, ZoneId zone) {
        // The first fire is resolved by anchorFor; the interval is then counted forward from that
        // anchor.
        return new Reminder(id, TimeParser.anchorFor(start, nowMs, zone), intervalMs, count,
                typeOverride, message, false);
    }
}
