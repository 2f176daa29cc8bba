package com.quaratro.core;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * What a reminder plays when it fires, and how loud.
 *
 * A reminder stores a concrete sound id ({@code namespace:path}), not the word the
 * player typed. The short names below are just a friendlier way to write ids,
 * resolved once when the reminder is created.
 *
 * Every preset sound lives in the vanilla {@code minecraft} namespace.
 */
public final class SoundSetting {

    /** What a reminder plays until its author picks something else. */
    public static final String DEFAULT_SOUND = "minecraft:block.note_block.pling";

    /** Full volume. Anything below is a gain multiplier. */
    public static final int DEFAULT_VOLUME = 100;
    /**
     * Volumes outside 0 to 100 are rejected by parseVolume, so a stored volume always stays within
     * these bounds.
     */
    public static final int MIN_VOLUME = 0;
    public static final int MAX_VOLUME = 100;

    // A resource-location needs a lowercase namespace and a path of a wider, path-safe
    // character set (slashes are legal in paths, never in namespaces).
    private static final String DEFAULT_NAMESPACE = "minecraft";
    /**
     * Checked against the whole namespace and the whole path, so an empty side of the colon
     * ("minecraft:" or ":pling") fails to match and is rejected.
     */
    private static final Pattern NAMESPACE = Pattern.compile("[a-z0-9_.-]+");
    private static final Pattern PATH = Pattern.compile("[a-z0-9_./-]+");

    // Short name -> sound id.
    private static final Map<String, String> SHORT_NAMES = shortNameTable();

    private SoundSetting() {}

    // The one place the preset ids are written out; resolve, describe and the
    // autocomplete list all read this table.
    private static Map<String, String> shortNameTable() {
        // Insertion order is kept only while the table is built; Map.copyOf gives no iteration
        // order, which is why shortNames sorts and describe only compares values.
        Map<String, String> table = new LinkedHashMap<>();
        table.put("amethyst", "minecraft:block.amethyst_block.chime");
        table.put("anvil", "minecraft:block.anvil.land");
        table.put("bass", "minecraft:block.note_block.bass");
        table.put("bell", "minecraft:block.note_block.bell");
        table.put("bit", "minecraft:block.note_block.bit");
        table.put("chime", "minecraft:block.note_block.chime");
        table.put("click", "minecraft:ui.button.click");
        table.put("ding", "minecraft:entity.arrow.hit_player");
        table.put("harp", "minecraft:block.note_block.harp");
        table.put("levelup", "minecraft:entity.player.levelup");
        table.put("pling", "minecraft:block.note_block.pling");
        table.put("xp", "minecraft:entity.experience_orb.pickup");
        // Immutable from here on, so no caller can add or change a preset.
        return Map.copyOf(table);
    }

    /** The accepted short names, sorted, for help text and autocomplete. */
    public static List<String> shortNames() {
        // Sorted alphabetically every time, because the copied map has no fixed order of its own.
        return SHORT_NAMES.keySet().stream().sorted().toList();
    }

    /**
     * Name a sound id for a player. A known short name reads as the name and the id
     * together (pling (minecraft:block.note_block.pling)); anything else is shown
     * as-is.
     */
    public static String describe(String soundId) {
        // Reverse lookup by value: the first short name whose id matches wins, so a raw id equal
        // to a preset, such as minecraft:block.note_block.pling, reads as "pling
        // (minecraft:block.note_block.pling)".
        for (Map.Entry<String, String> entry : SHORT_NAMES.entrySet()) {
            if (entry.getValue().equals(soundId)) {
                return entry.getKey() + " (" + soundId + ")";
            }
        }
        return soundId;
    }

    /**
     * Resolve what the player typed into a sound id. Accepts a short name
     * (case-insensitive), a bare sound path ({@code block.anvil.land}, assumed to be
     * vanilla), or a full id ({@code namespace:path}).
     */
    public static Parsed<String> resolve(String raw) {
        // Lowercased before any lookup, which makes "PLING" resolve like "pling" and lets the
        // lowercase-only patterns accept "Block.Anvil.Land".
        String text = raw == null ? "" : raw.strip().toLowerCase(Locale.ROOT);
        if (text.isEmpty()) {
            return failure(text);
        }

        // Short names are tried before id parsing, so a word like "bell" becomes its preset id and
        // is never taken as the vanilla path "bell".
        String presetId = SHORT_NAMES.get(text);
        if (presetId != null) {
            return Parsed.ok(presetId);
        }

        String namespace = DEFAULT_NAMESPACE;
        // A bare path with no colon is put in the minecraft namespace, so "block.anvil.land"
        // becomes "minecraft:block.anvil.land".
        String path = text;
        int colon = text.indexOf(':');
        if (colon >= 0) {
            namespace = text.substring(0, colon);
            path = text.substring(colon + 1);
            // One colon only: "a:b:c" is not a sound id.
            if (path.indexOf(':') >= 0) {
                return failure(text);
            }
        }
        if (!NAMESPACE.matcher(namespace).matches() || !PATH.matcher(path).matches()) {
            return failure(text);
        }
        // The id is rebuilt from the lowercased parts, so the stored form is always
        // "namespace:path" in lowercase.
        return Parsed.ok(namespace + ':' + path);
    }

    /**
     * The error quotes the input already stripped and lowercased, and it lists every short name so
     * the player can see what is accepted.
     */
    private static Parsed<String> failure(String text) {
        return Parsed.fail("\"" + text + "\" is not a sound. Use a short name ("
                + String.join(", ", shortNames())
                + ") or a sound id like minecraft:block.note_block.pling.");
    }

    /**
     * Parse an explicit volume, an integer percent. Accepts a trailing {@code %}
     * ({@code 50} and {@code 50%} are the same) and rejects anything else that is not
     * a whole number in range.
     */
    public static Parsed<Integer> parseVolume(String raw) {
        String text = raw == null ? "" : raw.strip();
        // Only one trailing percent sign is removed, so "50%%" fails to parse.
        if (text.endsWith("%")) {
            text = text.substring(0, text.length() - 1).strip();
        }
        final int value;
        try {
            // Integer.parseInt accepts a leading sign: "+50" passes, and "-0" parses as 0.
            value = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return volumeFailure(raw);
        }
        if (value < MIN_VOLUME || value > MAX_VOLUME) {
            return volumeFailure(raw);
        }
        return Parsed.ok(value);
    }

    private static Parsed<Integer> volumeFailure(String raw) {
        return Parsed.fail("volume must be a whole number from " + MIN_VOLUME + " to " + MAX_VOLUME
                + ", got \"" + (raw == null ? "" : raw.strip()) + "\".");
    }

    /** Volume as a gain multiplier: 100 is full, 0 is silent. */
    public static float toGain(int volumePercent) {
        // 50 gives a gain of 0.5; the input is not clamped here, so a value above 100 gives a gain
        // above 1.
        return volumePercent / 100f;
    }
}
