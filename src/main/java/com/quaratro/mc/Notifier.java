package com.quaratro.mc;

import com.quaratro.core.ColorCodes;
import com.quaratro.core.NotificationType;
import com.quaratro.core.SoundSetting;

import java.util.Optional;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

/**
 * Displays a reminder through whichever channels it enables — system toast,
 * chat box and on-screen title — and plays its sound.
 */
public final class Notifier {

    private static final String PREFIX = "[QuaraTro] ";
    /**
     * A toast lasts this many milliseconds, so eight seconds on screen.
     */
    private static final long TOAST_DISPLAY_MS = 8000;
    private static final float NORMAL_PITCH = 1.0f;

    /**
     * Title timings are in game ticks; at twenty ticks a second the title fades in over a quarter
     * second, stays three seconds and fades out over one.
     */
    private static final int TITLE_FADE_IN_TICKS = 5;
    private static final int TITLE_STAY_TICKS = 60;
    private static final int TITLE_FADE_OUT_TICKS = 20;

    private Notifier() {
    }

    /** Full chat line: prefix plus the given component. */
    public static Component prefixed(Component message) {
        return Component.literal(PREFIX)
                .withStyle(ChatFormatting.AQUA)
                .append(message);
    }

    /** Prefixed line with a plain-text body. */
    public static Component prefixed(String message) {
        return Component.literal(PREFIX)
                .withStyle(ChatFormatting.AQUA)
                .append(Component.literal(message).withStyle(ChatFormatting.WHITE));
    }

    /** Prefixed line rendered as an error. */
    public static Component prefixedError(String message) {
        return Component.literal(PREFIX)
                .withStyle(ChatFormatting.AQUA)
                .append(Component.literal(message).withStyle(ChatFormatting.RED));
    }

    /**
     * Fires a notification on every requested channel.
     *
     * @param message      the text to show; may use the &- formatting codes
     * @param types        the channels to use
     * @param playSound    whether to play the alert sound
     * @param soundId      the alert sound, as an identifier
     * @param soundVolume  the alert sound volume, as a percentage
     */
    public static void fire(String message, Set<NotificationType> types,
                            boolean playSound, String soundId, int soundVolume) {
        Minecraft mc = Minecraft.getInstance();
        // Outside a world nothing is shown and no sound plays, so a reminder due on a menu screen
        // is dropped here rather than queued.
        if (mc.level == null || mc.player == null) {
            return;
        }

        // Each channel in the set fires once; an empty set shows nothing but still lets the sound
        // play below.
        for (NotificationType type : types) {
            switch (type) {
                // Chat and toast both get the styled message, so the &- codes render as colours
                // rather than as raw text.
                case CHAT -> chatComponent(prefixed(styled(message)));
                case TOAST -> mc.getToastManager().addToast(
                        SystemToast.multiline(mc,
                                new SystemToast.SystemToastId(TOAST_DISPLAY_MS),
                                Component.literal("QuaraTro"),
                                styled(message)));
                case TITLE -> {
                    // Times are set before the title, so this title uses these timings and not
                    // whatever an earlier caller left in place.
                    mc.gui.setTimes(TITLE_FADE_IN_TICKS, TITLE_STAY_TICKS, TITLE_FADE_OUT_TICKS);
                    mc.gui.setTitle(titled(message));
                }
            }
        }

        // The sound is separate from the channels, so it plays even when no channel is shown.
        if (playSound) {
            play(soundId, soundVolume);
        }
    }

    /**
     * Plays an alert sound at a given percentage of its loudness, for
     * auditioning one while editing.
     */
    public static void playPreview(String soundId, int soundVolume) {
        play(soundId, soundVolume);
    }

    /** Whether the given identifier resolves to a registered sound. */
    public static boolean soundExists(String soundId) {
        return lookup(soundId).isPresent();
    }

    /**
     * Plays a registered sound on the UI channel.
     *
     * <p>Nothing is played when the volume is silent or the identifier does
     * not resolve to a registered sound.
     */
    private static void play(String soundId, int soundVolume) {
        // The percentage is turned into a gain first, so a volume of zero skips the lookup and
        // plays nothing.
        float gain = SoundSetting.toGain(soundVolume);
        if (gain <= 0f) {
            return;
        }

        // An identifier that parses but names no registered sound is skipped silently, with no
        // error reported.
        lookup(soundId).ifPresent(sound -> Minecraft.getInstance()
                .getSoundManager()
                .play(SimpleSoundInstance.forUI(sound, NORMAL_PITCH, gain)));
    }

    private static Optional<SoundEvent> lookup(String soundId) {
        // A malformed identifier gives null here rather than an exception, so bad user input just
        // means no sound.
        Identifier id = Identifier.tryParse(soundId);
        if (id == null) {
            return Optional.empty();
        }

        return BuiltInRegistries.SOUND_EVENT.getOptional(id);
    }

    /** Sends a prefixed chat line with a plain-text body. */
    public static void chat(String message) {
        chatComponent(prefixed(message));
    }

    /** Appends a line to the chat box directly. */
    public static void chatComponent(Component line) {
        Minecraft mc = Minecraft.getInstance();
        // The chat box is unavailable before the GUI exists, so lines sent that early are dropped.
        if (mc.gui == null) {
            return;
        }

        mc.gui.getChat().addClientSystemMessage(line);
    }

    /**
     * Renders a message carrying the &- formatting codes as a styled
     * component.
     */
    public static Component styled(String message) {
        MutableComponent result = Component.empty();

        // Each span becomes its own literal child with its own style, so formatting ends where the
        // span ends.
        for (ColorCodes.Span span : ColorCodes.parse(message)) {
            result.append(Component.literal(span.text()).withStyle(styleOf(span)));
        }

        return result;
    }

    /**
     * A message for the on-screen title.
     *
     * <p>With no colour codes the title is shown in gold. Once the message
     * carries any of its own colours, those alone are shown.
     */
    private static Component titled(String message) {
        // A single coloured span is enough to drop the gold default, and uncoloured spans in that
        // message then keep the default colour.
        boolean anyColor = ColorCodes.parse(message).stream()
                .anyMatch(span -> span.color() != null);

        Component body = styled(message);

        return anyColor
                ? body
                : Component.empty().append(body).withStyle(ChatFormatting.GOLD);
    }

    private static Style styleOf(ColorCodes.Span span) {
        Style style = Style.EMPTY;

        if (span.color() != null) {
            // A colour code that ChatFormatting does not know leaves the span uncoloured rather
            // than failing.
            ChatFormatting color = ChatFormatting.getByCode(span.color());
            if (color != null) {
                style = style.withColor(color);
            }
        }

        if (span.bold()) {
            style = style.withBold(true);
        }
        if (span.italic()) {
            style = style.withItalic(true);
        }
        if (span.underlined()) {
            style = style.withUnderlined(true);
        }
        if (span.strikethrough()) {
            style = style.withStrikethrough(true);
        }
        if (span.obfuscated()) {
            style = style.withObfuscated(true);
        }

        return style;
    }
}
