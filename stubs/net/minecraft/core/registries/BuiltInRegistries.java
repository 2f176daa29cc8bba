// Stand-in for Minecraft 26.1 (no registry serves it here): only what QuaraTro and the console call.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

/** The game's own registries; only the sounds, and of them a handful of vanilla ones. */
public final class BuiltInRegistries {

	public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>();

	static {
		// Other vanilla sounds are absent here, so looking them up gives empty.
		for (String path : new String[] {
				"block.amethyst_block.chime", "block.anvil.land", "block.bell.use", "block.note_block.bass",
				"block.note_block.bell", "block.note_block.bit", "block.note_block.chime",
				"block.note_block.flute", "block.note_block.harp", "block.note_block.pling",
				"entity.arrow.hit_player", "entity.experience_orb.pickup", "entity.player.levelup",
				"entity.villager.yes", "ui.button.click", "ui.toast.in"}) {
			Identifier id = Identifier.fromNamespaceAndPath("minecraft", path);
			SOUND_EVENT.register(id, new SoundEvent(id));
		}
	}

	private BuiltInRegistries() {
	}
}
