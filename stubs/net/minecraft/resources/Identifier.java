// Stand-in for Minecraft 26.1 (no registry serves it here): only what QuaraTro and the console call.
package net.minecraft.resources;

import java.util.regex.Pattern;

/** A namespaced id such as {@code minecraft:block.note_block.pling}. */
public record Identifier(String namespace, String path) {

	private static final Pattern NAMESPACE = Pattern.compile("[a-z0-9_.-]+");
	private static final Pattern PATH = Pattern.compile("[a-z0-9_./-]+");

	public Identifier {
		if (!NAMESPACE.matcher(namespace).matches() || !PATH.matcher(path).matches()) {
			throw new IllegalArgumentException("Invalid id: " + namespace + ":" + path);
		}
	}

	public static Identifier fromNamespaceAndPath(String namespace, String path) {
		return new Identifier(namespace, path);
	}

	/** The id written as {@code namespace:path}, or {@code path} alone in minecraft; null when invalid. */
	public static Identifier tryParse(String text) {
		int colon = text.indexOf(':');
		try {
			// A leading colon gives null here, where Minecraft reads it as the minecraft
			// namespace.
			return colon < 0 ? new Identifier("minecraft", text)
					: new Identifier(text.substring(0, colon), text.substring(colon + 1));
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	@Override
	public String toString() {
		return namespace + ":" + path;
	}
}
