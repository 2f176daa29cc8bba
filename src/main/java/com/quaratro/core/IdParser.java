package com.quaratro.core;

/**
 * Parses the id a command names a reminder by: {@code /nr remove 3} or {@code /nr remove #3}. The
 * {@code #id} is the token the list shows.
 */
public final class IdParser {

    private IdParser() {
    }

    /** Only whole ids from 1 up name a reminder, so {@code #0} and {@code -1} are rejected here. */
    public static Parsed<Integer> parse(String raw) {
        String stripped = raw == null ? "" : raw.strip();
        // Only one leading "#" is removed, so "##3" fails to parse; spaces after the "#" are
        // allowed, as in "# 3".
        String withoutHash = stripped.startsWith("#") ? stripped.substring(1) : stripped;
        String text = withoutHash.strip();
        try {
            // A value past the int range throws NumberFormatException and gets the same error as
            // text.
            int id = Integer.parseInt(text);
            if (id >= 1) {
                return Parsed.ok(id);
            }
        } catch (NumberFormatException ignored) {
            // Fall through to the error to report.
        }
        return Parsed.fail("reminder id must be a whole number, for example 3 or #3, got \"" + raw + "\"");
    }
}
