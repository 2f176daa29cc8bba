// Stand-in for Fabric (no registry serves it here): only what QuaraTro and the console call.
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/** Who runs a client command: the player, answered in the chat. */
public final class FabricClientCommandSource {

	public void sendFeedback(Component message) {
		Minecraft.getInstance().gui.getChat().addClientSystemMessage(message);
	}

	/** Adds the line to the chat in red. */
	public void sendError(Component message) {
		Minecraft.getInstance().gui.getChat().addClientSystemMessage(
				Component.empty().append(message).withStyle(ChatFormatting.RED));
	}
}
