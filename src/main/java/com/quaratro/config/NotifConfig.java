package com.quaratro.config;

import com.quaratro.core.NotificationType;
import com.quaratro.core.Reminder;
import com.quaratro.core.SoundSetting;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * The file-backed configuration: the default notification types that newly created
 * reminders start from, the global in-game-sound toggle plus the sound id to play and its
 * volume, the HUD timers' screen position and scale, and the list of reminders.
 *
 * <p>This record is a plain value carrier with no I/O and no Minecraft dependency, so it
 * stays trivially testable. Reading and writing the file lives in {@link ConfigFile};
 * acting on it lives in the {@code com.quaratro.mc} adapters.
 *
 * @param defaultTypes the types a new reminder is created with unless overridden
 * @param sound        whether fired reminders also play the in-game sound
 * @param soundId      the sound played on each fire, as a registry id (e.g.
 *                     {@code "minecraft:block.note_block.pling"}); defaulted to the pling
 *                     if blank
 * @param soundVolume  the in-game sound volume as a whole percentage, clamped to 0..100
 * @param hudX         the HUD timers' horizontal left-edge position as a screen fraction, clamped
 *                     to 0..1; non-finite values read back as the default so a corrupt file can
 *                     never push the block off screen
 * @param hudY         the HUD timers' vertical top-edge position as a screen fraction; same
 *                     clamping as {@code hudX}
 * @param hudScale     the HUD timers' scale multiplier, clamped to
 *                     {@link #MIN_HUD_SCALE}..{@link #MAX_HUD_SCALE}
 * @param reminders    all reminders
 */
public record NotifConfig(
		Set<NotificationType> defaultTypes,
		boolean sound,
		String soundId,
		int soundVolume,
		float hudX,
		float hudY,
		float hudScale,
		List<Reminder> reminders) {

	/** The default (unset) HUD timers position: top-left, with a small padding. */
	public static final float DEFAULT_HUD_X = 0.01f;
	public static final float DEFAULT_HUD_Y = 0.04f;

	/** The default (unset) HUD timers scale: 1.0x. */
	public static final float DEFAULT_HUD_SCALE = 1.0f;

	/** The smallest/largest HUD scale the clamp allows. */
	public static final float MIN_HUD_SCALE = 0.5f;
	public static final float MAX_HUD_SCALE = 3.0f;

	/**
	 * The default when no file exists: the chat+toast preset, sound on with the
	 * vanilla pling at full strength, the HUD timers at the top-left corner, no reminders.
	 */
	public static final NotifConfig DEFAULT = new NotifConfig(
			EnumSet.of(NotificationType.CHAT, NotificationType.TOAST), true,
			SoundSetting.DEFAULT_SOUND, SoundSetting.DEFAULT_VOLUME,
			DEFAULT_HUD_X, DEFAULT_HUD_Y, DEFAULT_HUD_SCALE, List.of());

	/** Convenience constructor for the default top-left HUD timers position and scale. */
	public NotifConfig(Set<NotificationType> defaultTypes, boolean sound, String soundId,
			int soundVolume, List<Reminder> reminders) {
		this(defaultTypes, sound, soundId, soundVolume, DEFAULT_HUD_X, DEFAULT_HUD_Y, DEFAULT_HUD_SCALE, reminders);
	}

	/**
	 * Compact constructor: takes a defensive copy of both collections so a config built from
	 * caller-owned sets/lists cannot be mutated afterwards, reads back an empty or null
	 * {@code defaultTypes} as the chat+toast default, defaults a blank {@code soundId}, clamps
	 * {@code soundVolume} to 0..100, the HUD coordinates to 0..1 and {@code hudScale} to
	 * {@link #MIN_HUD_SCALE}..{@link #MAX_HUD_SCALE}, restoring the default on any non-finite
	 * scale or HUD coordinate.
	 */
	public NotifConfig {
		// EnumSet.copyOf needs a non-empty set or an EnumSet, so the empty case must be handled
		// first.
		defaultTypes = (defaultTypes == null || defaultTypes.isEmpty())
				? Collections.unmodifiableSet(EnumSet.of(NotificationType.CHAT, NotificationType.TOAST))
				: Collections.unmodifiableSet(EnumSet.copyOf(defaultTypes));
		// List.copyOf throws on a null element, so a list with null reminders cannot be stored.
		reminders = (reminders == null) ? List.of() : List.copyOf(reminders);
		soundId = (soundId == null || soundId.isBlank()) ? SoundSetting.DEFAULT_SOUND : soundId;
		// Math.clamp with int bounds needs Java 21 or later; e.g. 150 becomes 100 and -5 becomes
		// 0.
		soundVolume = Math.clamp(soundVolume, SoundSetting.MIN_VOLUME, SoundSetting.MAX_VOLUME);
		// NaN must be checked before clamping because it would pass through the clamp; e.g. 1.4
		// becomes 1.0 and -0.2 becomes 0.0.
		hudX = Float.isFinite(hudX) ? Math.clamp(hudX, 0.0f, 1.0f) : DEFAULT_HUD_X;
		hudY = Float.isFinite(hudY) ? Math.clamp(hudY, 0.0f, 1.0f) : DEFAULT_HUD_Y;
		// e.g. 5.0 becomes 3.0 and 0.1 becomes 0.5.
		hudScale = Float.isFinite(hudScale) ? Math.clamp(hudScale, MIN_HUD_SCALE, MAX_HUD_SCALE)
				: DEFAULT_HUD_SCALE;
	}

	/** Returns a copy with the reminder list replaced, everything else kept. */
	public NotifConfig withReminders(List<Reminder> updated) {
		// Every with-method goes back through the compact constructor, so copies are re-validated
		// and re-clamped.
		return new NotifConfig(defaultTypes, sound, soundId, soundVolume, hudX, hudY, hudScale, updated);
	}

	/** Returns a copy with only the default notification types replaced, everything else kept. */
	public NotifConfig withDefaultTypes(Set<NotificationType> updated) {
		return new NotifConfig(updated, sound, soundId, soundVolume, hudX, hudY, hudScale, reminders);
	}

	/** Returns a copy with the global sound toggle replaced, everything else kept. */
	public NotifConfig withSound(boolean updated) {
		return new NotifConfig(defaultTypes, updated, soundId, soundVolume, hudX, hudY, hudScale, reminders);
	}

	/** Returns a copy with the sound id replaced, everything else kept. */
	public NotifConfig withSoundId(String updated) {
		return new NotifConfig(defaultTypes, sound, updated, soundVolume, hudX, hudY, hudScale, reminders);
	}

	/** Returns a copy with the HUD position replaced, everything else kept. */
	public NotifConfig withHudPosition(float x, float y) {
		// An out-of-range position is clamped into 0..1 here rather than rejected.
		return new NotifConfig(defaultTypes, sound, soundId, soundVolume, x, y, hudScale, reminders);
	}

	/** Returns a copy with the HUD timers scale replaced, everything else kept. */
	public NotifConfig withHudScale(float updated) {
		return new NotifConfig(defaultTypes, sound, soundId, soundVolume, hudX, hudY, updated, reminders);
	}

	/** Returns a copy with the in-game sound volume replaced (clamped by the constructor), everything else kept. */
	public NotifConfig withSoundVolume(int updated) {
		return new NotifConfig(defaultTypes, sound, soundId, updated, hudX, hudY, hudScale, reminders);
	}
}
