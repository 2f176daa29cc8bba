// Stand-in for Minecraft 26.1 (no registry serves it here): only what QuaraTro and the console call.
package net.minecraft.client.gui.components.toasts;

/** Shows toasts; each is printed as {@code [toast] title: text (N ms)}. */
public final class ToastManager {

	public void addToast(SystemToast toast) {
		System.out.println("[toast] " + toast.title().getString() + ": " + toast.message().getString()
				+ " (" + toast.id().displayTime() + " ms)");
	}
}
