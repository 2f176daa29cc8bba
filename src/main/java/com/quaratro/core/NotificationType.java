package com.quaratro.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;

/**
 * The ways a reminder can notify the player: an in-chat line, a full title, and a toast. Types
 * combine per reminder; a reminder with none set borrows the global default.
 */
public enum NotificationType {
    CHAT("chat"),
    TITLE("title"),
    TOAST("toast");

    private static final String VALID_NAMES = "chat, title, toast";

    private final String id;

    NotificationType(String id) {
        this.id = id;
    }

    /** The lowercase name used in the {@code -t <types>} flag and in {@code /nr} input. */
    public String id() {
        return id;
    }

    /**
     * Every combination a {@code -t <types>} flag accepts, in canonical order comma separated, so
     * the whole set can be offered up front. Only non-empty combinations are listed: a reminder
     * with no override borrows the global default, so the empty set is not a suggestion.
     */
    public static List<String> suggestions() {
        List<String> combinations = new ArrayList<>();
        NotificationType[] values = values();
        // Outer loop by size lists singles first, then pairs, then all three.
        for (int size = 1; size <= values.length; size++) {
            // Each mask enumerates one subset of the values, so choosing the subsets of the right
            // size picks out exactly the combinations of that size, in canonical order.
            for (int mask = 1; mask < (1 << values.length); mask++) {
                if (Integer.bitCount(mask) != size) {
                    continue;
                }
                StringBuilder combination = new StringBuilder();
                for (int i = 0; i < values.length; i++) {
                    if ((mask & (1 << i)) != 0) {
                        if (!combination.isEmpty()) {
                            combination.append(',');
                        }
                        combination.append(values[i].id);
                    }
                }
                combinations.add(combination.toString());
            }
        }
        return List.copyOf(combinations);
    }

    /** The type with this id, or empty when the name is not a known notification type. */
    public static Optional<NotificationType> byId(String raw) {
        if (raw == null) {
            return Optional.empty();
        }
        // Input is stripped and lowercased, so " Toast " matches toast.
        String wanted = raw.strip().toLowerCase(Locale.ROOT);
        for (NotificationType type : values()) {
            if (type.id.equals(wanted)) {
                return Optional.of(type);
            }
        }
        return Optional.empty();
    }

    /**
     * Parses a comma separated list like {@code chat,toast}. Blank entries, including a dangling trailing
     * comma, are treated as a user error rather than being skipped silently, so a typo is caught instead of
     * producing a reminder with fewer types than the user asked for.
     */
    public static Parsed<Set<NotificationType>> parseList(String raw) {
        String trimmed = raw == null ? "" : raw.strip();
        if (trimmed.isEmpty()) {
            return Parsed.fail("pick at least one notification type: " + VALID_NAMES + ".");
        }

        EnumSet<NotificationType> found = EnumSet.noneOf(NotificationType.class);
        // The limit of -1 keeps trailing empty strings, so "chat," yields an empty entry and fails
        // instead of being trimmed away.
        for (String part : trimmed.split(",", -1)) {
            String name = part.strip();
            if (name.isEmpty()) {
                return Parsed.fail("\"" + trimmed + "\" has an empty entry."
                        + " Separate types with single commas, for example chat,toast.");
            }
            Optional<NotificationType> type = byId(name);
            if (type.isEmpty()) {
                return Parsed.fail("\"" + name + "\" is not a notification type."
                        + " Valid types are " + VALID_NAMES + ".");
            }
            // Duplicates such as "chat,chat" collapse into one entry in the set.
            found.add(type.get());
        }

        // The EnumSet keeps declaration order whatever order the user typed.
        return Parsed.ok(Collections.unmodifiableSet(found));
    }
}
