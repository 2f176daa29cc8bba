// Stand-in for Minecraft 26.1 (no registry serves it here): only what QuaraTro and the console call.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

/** A registered sound. */
public record SoundEvent(Identifier location) {
}
