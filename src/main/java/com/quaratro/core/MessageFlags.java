package com.quaratro.core;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * The message argument with its optional {@code -t <types>} prefix taken apart: the types are
 * optional, so a reminder with no {@code -t} is allowed, and the message is whatever follows the
 * types when there is an override, or the whole argument when there is not. This is the one parse
 * every form of reminder shares, so the message rules, non-blank and not made of colour codes
 * alone, are enforced in exactly one place.
 */
public record MessageFlags(Set<NotificationType> typeOverride, String message) {

    private static final String FLAG = "-t";
    private static final String ONLY_CODES =
            "that message is only colour codes, so it would show nothing.";
    private static final String NEEDS_MESSAGE = "a reminder needs a message after -t <types>.";

    public MessageFlags {
        // Null and empty both mean no override, and the copy is read-only so the record cannot be
        // changed through it.
        typeOverride = typeOverride == null || typeOverride.isEmpty()
                ? Collections.unmodifiableSet(EnumSet.noneOf(NotificationType.class))
                : Collections.unmodifiableSet(EnumSet.copyOf(typeOverride));
        if (Blank.isBlank(message)) {
            throw new IllegalArgumentException("message must be non-null and non-blank");
        }
    }

    /**
     * Splits the optional leading {@code -t <types>} off {@code raw}, then validates the message it
     * leaves. A {@code -t <types>} with nothing after it is no message at all, and is refused here
     * so every form of reminder reports it the same way.
     */
    public static Parsed<MessageFlags> parse(String raw) {
        String text = raw == null ? "" : raw.strip();
        if (Blank.isBlank(text)) {
            return Parsed.fail("a reminder needs a message.");
        }
        // The flag is matched case-insensitively and only as a whole first token, so "-title" is
        // taken as message text.
        String leadingToken = text.split("\\s+", 2)[0];
        boolean hasFlag = leadingToken.equalsIgnoreCase(FLAG);
        if (!hasFlag) {
            // Without a flag the whole argument is the message, so "&a&l" alone is refused as
            // showing nothing.
            if (ColorCodes.rendersNothing(text)) {
                return Parsed.fail(ONLY_CODES);
            }
            return Parsed.ok(new MessageFlags(Set.of(), text));
        }
        // Safe because hasFlag means the text begins with the two characters of "-t".
        String afterFlag = text.substring(FLAG.length()).strip();
        if (Blank.isBlank(afterFlag)) {
            return Parsed.fail(NEEDS_MESSAGE);
        }
        String[] parts = afterFlag.split("\\s+", 2);
        String typeToken = parts[0];
        // Catches "-t chat, toast" and "-t chat ,toast", where a space split the type list and the
        // rest would become the message.
        if (typeToken.endsWith(",") || (parts.length > 1 && parts[1].startsWith(","))) {
            return Parsed.fail("do not put spaces inside the type list, write it like -t title,toast");
        }
        Parsed<Set<NotificationType>> types = NotificationType.parseList(typeToken);
        if (!types.isOk()) {
            return Parsed.fail(types.error());
        }
        if (parts.length < 2 || Blank.isBlank(parts[1])) {
            return Parsed.fail(NEEDS_MESSAGE);
        }
        if (ColorCodes.rendersNothing(parts[1])) {
            return Parsed.fail(ONLY_CODES);
        }
        // The message after the types is stripped, so leading spaces in it are dropped.
        return Parsed.ok(new MessageFlags(types.value(), parts[1].strip()));
    }
}
