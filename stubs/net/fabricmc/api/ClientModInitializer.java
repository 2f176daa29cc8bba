// Stand-in for Fabric (no registry serves it here): only what QuaraTro and the console call.
package net.fabricmc.api;

/** A mod's client entrypoint, named under entrypoints.client in its fabric.mod.json. */
@FunctionalInterface
public interface ClientModInitializer {

	void onInitializeClient();
}
