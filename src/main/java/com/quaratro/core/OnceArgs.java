package com.quaratro.core;

import java.time.ZoneId;
import java.util.Set;

/**
 * Everything {@code /nr add <start_time> <message>} carries, parsed and validated in one place.
 *
 * <p>Pure value type: it holds no clock. The start resolves against an instant the caller
 * supplies to {@link #toReminder}.
 */
public record OnceArgs(
        TimeParser.StartTime start,
        Set<NotificationType> typeOverride,
        String message
) {

    private static final String USAGE =
            "usage: /nr add <start_time> <message>, for example /nr add +10min Drink Water!";

    private static final String LOOKS_LIKE_A_LOOP =
            "that looks like a repeating reminder. Use /nr addloop <start_time> <loop_time>"
                    + " <loop_quantity> <message>, or drop the loop parts to have it trigger once.";

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000.
     */
    private static final long ONE_DAY_MS = 86400000L;

    /**
     * The start, then the message, in order, failing with the first one that will not parse. The
     * message is everything after the leading token.
     */
    public static Parsed<OnceArgs> parse(String raw) {
        String text = raw == null ? "" : raw.strip();
        // Splits on spaces only, unlike LoopArgs, so a tab stays inside the first token.
        String[] parts = text.split(" +", 2);
        if (parts.length < 2) {
            return Parsed.fail(USAGE);
        }

        Parsed<TimeParser.StartTime> start = TimeParser.parseStartTime(parts[0]);
        if (!start.isOk()) {
            return Parsed.fail(start.error());
        }
        // A message that opens with an interval and then a count is most likely a repeating
        // reminder, so it is refused rather than swallowed into the text.
        if (looksLikeALoop(parts[1])) {
            return Parsed.fail(LOOKS_LIKE_A_LOOP);
        }
        Parsed<MessageFlags> flags = MessageFlags.parse(parts[1]);
        if (!flags.isOk()) {
            return Parsed.fail(flags.error());
        }

        return Parsed.ok(new OnceArgs(start.value(), flags.value().typeOverride(), flags.value().message()));
    }

    private static boolean looksLikeALoop(String message) {
        String[] parts = message.strip().split(" +", 3);
        // Needs three pieces, so "20min 5" with no message after it is kept as a plain message.
        if (parts.length < 3) {
            return false;
        }
        return TimeParser.parseInterval(parts[0]).isOk() && TimeParser.parseCount(parts[1]).isOk();
    }

    /**
     * The interval given to the single occurrence: an offset start uses that offset, a clock-time
     * start uses one day.
     */
    private long waitMs() {
        // The count is 1, so this interval only matters for working out slots; it must still be
        // above zero for Reminder to accept it.
        return start.kind() == TimeParser.StartTime.Kind.OFFSET ? start.offsetMs() : ONE_DAY_MS;
    }

    /**
     * Builds a reminder that fires once, anchored at the next instant the start names after
     * {@code nowMs}.
     */
    public Reminder toReminder(int id, long nowMs, ZoneId zone) {
        // nextAnchorFor, not anchorFor, so the single occurrence lies after nowMs.
        return new Reminder(id, TimeParser.nextAnchorFor(start, nowMs, zone), waitMs(), 1,
                typeOverride, message, false);
    }
}
