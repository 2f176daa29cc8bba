// Stand-in for Fabric (no registry serves it here): only what QuaraTro and the console call.
package net.fabricmc.loader.api;

import java.nio.file.Path;

/** The loader: knows the game directory, and config/ under it. */
public final class FabricLoader {

	private static final FabricLoader INSTANCE = new FabricLoader();

	private Path gameDir = Path.of("");

	private FabricLoader() {
	}

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	/** The console sets this when it boots; until then it is the working directory. */
	public void setGameDir(Path gameDir) {
		this.gameDir = gameDir;
	}

	public Path getConfigDir() {
		return gameDir.resolve("config");
	}
}
