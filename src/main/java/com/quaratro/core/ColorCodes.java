package com.quaratro.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a message that may contain Minecraft colour codes into a list of styled pieces.
 *
 * <p>A colour code is the character {@code &} or the section sign, followed by a letter: {@code &a}
 * makes the following text green, {@code &l} switches on bold. There are sixteen colours,
 * {@code 0123456789abcdef}, and five style codes, {@code klmno}.
 *
 * <p>Two rules:
 * <ul>
 *   <li>A colour code resets every style that came before it, including bold, italic and
 *       underline. So {@code &l&ahello} ends up plain green, not bold green. The bold does not
 *       come back after the colour.</li>
 *   <li>A formatting code {@code &l}-{@code &o} adds to what is already in effect, rather than
 *       replacing it.</li>
 * </ul>
 *
 * <p>The escape is the character written twice: {@code &&} prints one {@code &}. A lone {@code &}
 * that does not introduce a code is kept as-is.
 *
 * <p>Pure logic, no MC references.
 */
public final class ColorCodes {

    /** One run of text with a single set of styles. */
    public record Span(
            String text,
            Character color,
            boolean bold,
            boolean italic,
            boolean underlined,
            boolean strikethrough,
            boolean obfuscated
    ) {
    }

    private static final String COLORS = "0123456789abcdef";
    private static final char RESET = 'r';
    private static final char AMPERSAND = '&';
    private static final char SECTION = '§';

    private ColorCodes() {
    }

    /** Parses {@code raw} into styled spans. Plain text with no codes comes back as one span. */
    public static List<Span> parse(String raw) {
        return walk(raw, true);
    }

    /**
     * Returns {@code raw} with every colour and style code removed, so it can be measured or
     * shown as plain text. An {@code &&} escape collapses to one {@code &}.
     */
    public static String strip(String raw) {
        StringBuilder plain = new StringBuilder();
        for (Span span : walk(raw, false)) {
            plain.append(span.text());
        }
        return plain.toString();
    }

    /**
     * True when {@code raw}, once its codes are stripped, has nothing visible left.
     */
    public static boolean rendersNothing(String raw) {
        return Blank.isBlank(strip(raw));
    }

    private static List<Span> walk(String raw, boolean keepStyles) {
        List<Span> spans = new ArrayList<>();
        if (raw == null || raw.isEmpty()) {
            return spans;
        }
        StringBuilder text = new StringBuilder();
        State state = new State();
        int i = 0;
        while (i < raw.length()) {
            char c = raw.charAt(i);
            // A marker as the very last character has no code after it, so it falls through and is
            // kept as text.
            boolean marker = c == AMPERSAND || c == SECTION;
            if (marker && i + 1 < raw.length()) {
                char next = raw.charAt(i + 1);
                // Only the ampersand escapes itself; a doubled section sign is not an escape and
                // is read as a marker followed by text.
                if (c == AMPERSAND && next == AMPERSAND) {
                    text.append(AMPERSAND);
                    i += 2;
                    continue;
                }
                // Codes are case-insensitive, so "&A" and "&a" both give green.
                char code = Character.toLowerCase(next);
                if (isCode(code)) {
                    // The style is about to change, so the text gathered under the old one ends here.
                    if (keepStyles && !text.isEmpty()) {
                        spans.add(state.span(text.toString()));
                        text.setLength(0);
                    }
                    // The code itself never reaches the text, so "&r" and the style codes vanish
                    // from both parse and strip.
                    state.apply(code);
                    i += 2;
                    continue;
                }
            }
            text.append(c);
            i++;
        }
        if (!text.isEmpty()) {
            spans.add(state.span(text.toString()));
        }
        // The returned list is immutable; callers cannot add spans to it.
        return List.copyOf(spans);
    }

    private static boolean isCode(char code) {
        // The reset code "r" counts as a code, so "&r" is removed like any colour.
        return COLORS.indexOf(code) >= 0 || "klmno".indexOf(code) >= 0 || code == RESET;
    }

    private static final class State {
        private Character color;
        private boolean bold;
        private boolean italic;
        private boolean underlined;
        private boolean strikethrough;
        private boolean obfuscated;

        void apply(char code) {
            // Reset clears the colour as well, so spans after it carry a null colour.
            if (code == RESET) {
                color = null;
                bold = false;
                italic = false;
                underlined = false;
                strikethrough = false;
                obfuscated = false;
                return;
            }
            if (COLORS.indexOf(code) >= 0) {
                // A colour code resets the styles that came before it, as the game does.
                color = code;
                bold = false;
                italic = false;
                underlined = false;
                strikethrough = false;
                obfuscated = false;
                return;
            }
            switch (code) {
                case 'k' -> obfuscated = true;
                case 'l' -> bold = true;
                case 'm' -> strikethrough = true;
                case 'n' -> underlined = true;
                // Only 'o' can reach this branch, because apply is called only after isCode has
                // accepted the character.
                default -> italic = true; // o
            }
        }

        Span span(String text) {
            return new Span(text, color, bold, italic, underlined, strikethrough, obfuscated);
        }
    }

    /** The sixteen colour characters, lowercase. */
    public static String colorCharacters() {
        return COLORS;
    }
}
