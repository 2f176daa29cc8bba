// Stand-in for Minecraft 26.1 (no registry serves it here): only what QuaraTro and the console call.
package net.minecraft.client.sounds;

import java.util.Locale;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

/** Plays sounds; each is printed as {@code [sound] id volume V pitch P}. */
public final class SoundManager {

	public void play(SimpleSoundInstance sound) {
		System.out.println(String.format(Locale.ROOT, "[sound] %s volume %.2f pitch %.2f",
				sound.sound().location(), sound.volume(), sound.pitch()));
	}
}
