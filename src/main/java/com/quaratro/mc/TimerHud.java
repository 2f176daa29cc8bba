/*
 * Each frame, builds the timer rows from the configured reminders at the current time and measures
 * the box at natural size, then scales it by the configured HUD scale. It resolves the top-left
 * pixel from the configured position and the screen size, and hands both to TimerRenderer. Nothing
 * is drawn with no player, a hidden GUI or no rows.
 */
package com.quaratro.mc;

import com.quaratro.config.Config;
import com.quaratro.config.NotifConfig;
import com.quaratro.core.TimerLayout;

import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * The on-screen remaining-time readout, drawn each frame at the configured
 * position and scale.
 */
public final class TimerHud implements HudElement {

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, DeltaTracker tickCounter) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.options.hideGui) {
            return;
        }

        NotifConfig config = Config.get();
        List<TimerLayout.Row> rows = TimerLayout.rows(config.reminders(), System.currentTimeMillis());
        if (rows.isEmpty()) {
            return;
        }

        Font font = mc.font;
        // The size is scaled here so that positioning uses the on-screen box; for example, a
        // natural width of 100 at scale 1.5 rounds to 150.
        int width = Math.round(TimerRenderer.width(font, rows) * config.hudScale());
        int height = Math.round(TimerLayout.height(rows.size()) * config.hudScale());

        int x = TimerLayout.pixelX(context.guiWidth(), width, config.hudX());
        int y = TimerLayout.pixelY(context.guiHeight(), height, config.hudY());

        // The position is already in screen pixels, while the scale is passed unchanged; the
        // renderer divides the position back by the scale.
        TimerRenderer.render(context, font, rows, x, y, config.hudScale());
    }
}
