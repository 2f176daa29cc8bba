// Stand-in for Minecraft 26.1 (no registry serves it here): only what QuaraTro and the console call.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

/** One playing of a sound, at a pitch and volume. */
public record SimpleSoundInstance(SoundEvent sound, float pitch, float volume) {

	/** A sound of the user interface, heard the same wherever the player stands. */
	public static SimpleSoundInstance forUI(SoundEvent sound, float pitch, float volume) {
		return new SimpleSoundInstance(sound, pitch, volume);
	}
}
