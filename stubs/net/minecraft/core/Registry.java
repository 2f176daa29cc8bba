// Stand-in for Minecraft 26.1 (no registry serves it here): only what QuaraTro and the console call.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.Identifier;

/** Registered things by id. */
public final class Registry<T> {

	private final Map<Identifier, T> entries = new LinkedHashMap<>();

	public void register(Identifier id, T value) {
		// A repeated id replaces the old entry here; Minecraft's registries refuse duplicates.
		entries.put(id, value);
	}

	public Set<Identifier> keySet() {
		return entries.keySet();
	}

	public Optional<T> getOptional(Identifier id) {
		return Optional.ofNullable(entries.get(id));
	}
}
