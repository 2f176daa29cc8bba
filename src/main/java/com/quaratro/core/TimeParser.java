package com.quaratro.core;

import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses the time notations used by {@code /nr add} and turns them into epoch milliseconds.
 *
 * Start time (when the loop begins), e.g.:
 * <ul>
 *   <li>{@code 15h15}, {@code 15:15}: today at 15:15 (24-hour clock)</li>
 *   <li>{@code 15h}: today on the hour</li>
 *   <li>{@code +10min}: offset from now</li>
 *   <li>{@code now}: start immediately</li>
 * </ul>
 *
 * Loop time (time between pings): {@code 20min}, {@code 2h}, {@code 1d}, {@code 30s}.
 * Loop quantity: {@code 5}, {@code 12}, or {@code inf}.
 *
 * For a freshly scheduled reminder, a time of day that has already passed today rolls over to
 * the same time tomorrow, so a reminder set for 03:30 at 17:00 first fires tomorrow and never
 * in the past.
 */
public final class TimeParser {

    /** Floor on the time between pings. */
    public static final long MIN_INTERVAL_MS = 5_000L;
    /** Ceiling on the time between pings, which also keeps the millisecond math overflow-free. */
    public static final long MAX_INTERVAL_MS = 365L * 24L * 3_600_000L;

    /**
     * Hours are limited to one or two digits here; values such as 24 to 99 still match and are
     * rejected afterwards in fromParts.
     */
    private static final Pattern HOUR_ONLY = Pattern.compile("^(\\d{1,2})h$", Pattern.CASE_INSENSITIVE);
    /**
     * Either "h" or ":" separates hour and minute, so "15h15" and "15:15" mean the same; "15h5" is
     * read as 15:05.
     */
    private static final Pattern HOUR_MINUTE = Pattern.compile("^(\\d{1,2})[h:](\\d{1,2})$", Pattern.CASE_INSENSITIVE);
    /**
     * "m" and "min" both mean minutes; alternation tries "min" first and the match must cover the
     * whole text, so "10min" is never cut down to "10m" plus leftover text.
     */
    private static final Pattern INTERVAL = Pattern.compile("^(\\d+)(min|m|s|h|d)$", Pattern.CASE_INSENSITIVE);

    private TimeParser() {}

    /**
     * When a reminder's loop starts, as the player typed it. Turning it into a moment needs a
     * current time, which the caller passes in.
     */
    public record StartTime(StartTime.Kind kind, LocalTime timeOfDay, long offsetMs) {

        public enum Kind { TIME_OF_DAY, NOW, OFFSET }

        public static StartTime ofTimeOfDay(LocalTime timeOfDay) {
            return new StartTime(Kind.TIME_OF_DAY, timeOfDay, 0L);
        }

        public static StartTime now() {
            // NOW and OFFSET fill in MIDNIGHT, which is ignored because anchorFor only reads
            // timeOfDay for TIME_OF_DAY.
            return new StartTime(Kind.NOW, LocalTime.MIDNIGHT, 0L);
        }

        public static StartTime ofOffset(long offsetMs) {
            return new StartTime(Kind.OFFSET, LocalTime.MIDNIGHT, offsetMs);
        }

        /** Whether the loop starts right away. */
        public boolean isNow() {
            return kind == Kind.NOW;
        }
    }

    /** Parse the start-time notation of {@code /nr add}. */
    public static Parsed<StartTime> parseStartTime(String raw) {
        String text = raw == null ? "" : raw.strip();
        if (text.equalsIgnoreCase("now")) {
            return Parsed.ok(StartTime.now());
        }
        // An offset reuses the loop-time rules, so it shares the 5 s floor and the 365 d ceiling;
        // "+0s" is rejected.
        if (text.startsWith("+")) {
            var offset = parseDuration(text.substring(1), "start offset", "+10min");
            if (!offset.isOk()) {
                return Parsed.fail(offset.error());
            }
            return Parsed.ok(StartTime.ofOffset(offset.value()));
        }

        Matcher hourOnly = HOUR_ONLY.matcher(text);
        if (hourOnly.matches()) {
            return fromParts(text, Integer.parseInt(hourOnly.group(1)), 0);
        }
        Matcher hourMinute = HOUR_MINUTE.matcher(text);
        if (hourMinute.matches()) {
            return fromParts(text, Integer.parseInt(hourMinute.group(1)), Integer.parseInt(hourMinute.group(2)));
        }
        return Parsed.fail("start time must look like 15h15, 15h, 15:15, +10min or now, got \"" + text + "\".");
    }

    private static Parsed<StartTime> fromParts(String raw, int hour, int minute) {
        // Only upper bounds are checked, because the regex groups are digits only and cannot be
        // negative.
        if (hour > 23) {
            return Parsed.fail("start time hour must be 0 to 23, got \"" + raw + "\".");
        }
        if (minute > 59) {
            return Parsed.fail("start time minute must be 0 to 59, got \"" + raw + "\".");
        }
        return Parsed.ok(StartTime.ofTimeOfDay(LocalTime.of(hour, minute)));
    }

    /** Parse a loop time like {@code 20min} into milliseconds, bounded by the floor and ceiling. */
    public static Parsed<Long> parseInterval(String raw) {
        return parseDuration(raw, "loop time", "20min");
    }

    private static Parsed<Long> parseDuration(String raw, String label, String example) {
        String text = raw == null ? "" : raw.strip();
        Matcher matcher = INTERVAL.matcher(text);
        if (!matcher.matches()) {
            return Parsed.fail(label + " must be a whole number and one unit (s, min, h, d), for example "
                    + example + ", got \"" + text + "\".");
        }
        long amount;
        try {
            // \d+ can match more digits than a long holds; such input lands here and is reported
            // as too large instead of throwing.
            amount = Long.parseLong(matcher.group(1));
        } catch (NumberFormatException e) {
            return Parsed.fail(label + " is too large, got \"" + text + "\".");
        }
        long unitMs = switch (matcher.group(2).toLowerCase(Locale.ROOT)) {
            case "s" -> 1_000L;
            case "min", "m" -> 60_000L;
            case "h" -> 3_600_000L;
            // The regex leaves only "d" for the default branch, so it means days.
            default -> 86_400_000L;
        };
        // Checked before multiplying so the product cannot overflow.
        if (amount > MAX_INTERVAL_MS / unitMs) {
            return Parsed.fail(label + " must be at most 365d, got \"" + text + "\".");
        }
        long millis = amount * unitMs;
        if (millis < MIN_INTERVAL_MS) {
            return Parsed.fail(label + " must be at least 5s, got \"" + text + "\".");
        }
        return Parsed.ok(millis);
    }

    /** Parse a loop quantity: a positive count, or {@code inf}/{@code infinite} which yields {@code -1}. */
    public static Parsed<Integer> parseCount(String raw) {
        String text = raw == null ? "" : raw.strip();
        if (text.equalsIgnoreCase("inf") || text.equalsIgnoreCase("infinite")) {
            // -1 stands for infinite; every finite count is at least 1, so the two can never be
            // confused.
            return Parsed.ok(Reminder.INFINITE);
        }
        try {
            int value = Integer.parseInt(text);
            if (value < 1) {
                return Parsed.fail("loop quantity must be 1 or more, or inf, got \"" + text + "\".");
            }
            return Parsed.ok(value);
        } catch (NumberFormatException e) {
            return Parsed.fail("loop quantity must be 1 or more, or inf, got \"" + text + "\".");
        }
    }

    /**
     * Epoch millis at which scheduling begins, given the start time: the moment for
     * {@code now}, now plus the offset for an offset start, or today's matching time of day.
     * A time of day that has already passed today is returned as-is, in the past;
     * {@link #nextAnchorFor} rolls it over instead.
     */
    public static long anchorFor(StartTime start, long nowMs, ZoneId zone) {
        if (start.isNow()) {
            return nowMs;
        }
        if (start.kind() == StartTime.Kind.OFFSET) {
            // The offset is at most 365 days, so adding it to a current epoch time cannot
            // overflow.
            return nowMs + start.offsetMs();
        }
        // A local time falling in a DST gap or overlap is resolved by ZonedDateTime's own rules: a
        // gap moves forward, an overlap takes the earlier offset.
        return Instant.ofEpochMilli(nowMs)
                .atZone(zone)
                .toLocalDate()
                .atTime(start.timeOfDay())
                .atZone(zone)
                .toInstant()
                .toEpochMilli();
    }

    /**
     * The anchor for a reminder scheduled from now: {@link #anchorFor}, except a time-of-day
     * start that today has already passed rolls over to the same time tomorrow ({@code 17:15}
     * still to come starts today, {@code 3h20} already gone starts tomorrow).
     */
    public static long nextAnchorFor(StartTime start, long nowMs, ZoneId zone) {
        long anchor = anchorFor(start, nowMs, zone);
        // Uses <=, so a time of day equal to now exactly also rolls to tomorrow and never fires at
        // the moment it was set.
        if (start.kind() == StartTime.Kind.TIME_OF_DAY && anchor <= nowMs) {
            // Built from tomorrow's date and the time of day, not by adding 24 h, so the local
            // time stays right across a DST change.
            return Instant.ofEpochMilli(nowMs)
                    .atZone(zone)
                    .toLocalDate()
                    .plusDays(1)
                    .atTime(start.timeOfDay())
                    .atZone(zone)
                    .toInstant()
                    .toEpochMilli();
        }
        return anchor;
    }
}
