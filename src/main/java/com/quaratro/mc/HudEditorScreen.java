package com.quaratro.mc;

import com.quaratro.config.Config;
import com.quaratro.config.NotifConfig;
import com.quaratro.core.TimerLayout;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * A scratch screen for placing the timer box: drag it, scroll over it to resize it, "Reset"
 * puts it back. The position is saved to the config as a fraction of the screen, not in
 * pixels, so it survives window resizes. While dragging, the box is clamped to stay fully on
 * screen.
 */
public final class HudEditorScreen extends Screen {

    /** Placeholder rows shown when nothing is pinned, so the box is there to be placed. */
    private static final List<TimerLayout.Row> SAMPLE = List.of(
            new TimerLayout.Row(1, "12m 30s", "Drink Water!"),
            new TimerLayout.Row(2, "1h 05m", "&aCheck the forge"),
            new TimerLayout.Row(3, "PAUSED", "Stretch"));

    private static final int HINT = 0xFFFFFFFF;
    private static final int DIM = 0xFFAAAAAA;
    private static final int OUTLINE = 0xFFFFAA00;
    private static final int OUTLINE_IDLE = 0x60FFFFFF;
    private static final int BACKDROP = 0x80000000;

    /** Scale change per scroll notch. */
    private static final float SCALE_STEP = 0.1f;

    private int boxX;
    private int boxY;
    private int boxWidth;
    private int boxHeight;
    private boolean dragging;
    private int grabOffsetX;
    private int grabOffsetY;

    private HudEditorScreen() {
        super(Component.literal("Move the reminder timers"));
    }

    /** Open the editor on the client thread. */
    public static void open() {
        Minecraft client = Minecraft.getInstance();
        // setScreen is deferred to the client thread, so open can be called from any thread, such
        // as a command handler.
        client.execute(() -> client.setScreen(new HudEditorScreen()));
    }

    @Override
    protected void init() {
        this.addRenderableWidget(Button.builder(
                        Component.literal("Reset"), button -> reset())
                .bounds(this.width / 2 - 105, this.height - 28, 100, 20)
                .build());
        this.addRenderableWidget(Button.builder(
                        Component.literal("Done"), button -> this.onClose())
                .bounds(this.width / 2 + 5, this.height - 28, 100, 20)
                .build());
    }

    private List<TimerLayout.Row> rows() {
        // Samples are shown only when no reminder is pinned, so the box always has something to
        // grab.
        List<TimerLayout.Row> live = TimerLayout.rows(Config.get().reminders(), System.currentTimeMillis());
        return live.isEmpty() ? SAMPLE : live;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Dim the game behind the editor.
        graphics.fill(0, 0, this.width, this.height, BACKDROP);

        List<TimerLayout.Row> rows = rows();
        NotifConfig config = Config.get();
        Font font = this.font;
        // Recomputed every frame, so the outline and the scale readout track the drag and the wheel.
        boxWidth = Math.round(TimerRenderer.width(font, rows) * config.hudScale());
        boxHeight = Math.round(TimerLayout.height(rows.size()) * config.hudScale());
        boxX = TimerLayout.pixelX(this.width, boxWidth, config.hudX());
        boxY = TimerLayout.pixelY(this.height, boxHeight, config.hudY());

        if (dragging) {
            // Keeps the grab offset, so the box does not jump to put its corner under the cursor;
            // it is clamped like pixelX so it stays fully on screen.
            boxX = Math.clamp(mouseX - grabOffsetX, 0, Math.max(0, this.width - boxWidth));
            boxY = Math.clamp(mouseY - grabOffsetY, 0, Math.max(0, this.height - boxHeight));
            // Written to the config as the drag moves, not only on release.
            // Stored as a fraction of screen size, so 100 px on a 1000 px wide screen is saved as
            // 0.1; pixelX turns it back into pixels on the next frame.
            Config.update(current -> current.withHudPosition(
                    (float) boxX / this.width, (float) boxY / this.height));
        }

        TimerRenderer.render(graphics, font, rows, boxX, boxY, config.hudScale());

        // Kept highlighted during a drag even when a fast move leaves the cursor outside the box.
        boolean over = this.dragging || isOverBox(mouseX, mouseY);
        outline(graphics, over ? OUTLINE : OUTLINE_IDLE);
        if (over) {
            // Scale readout just above the box.
            String tag = "Timers at %.0f%%".formatted(config.hudScale() * 100);
            // Clamped at 0 so the readout stays visible when the box sits at the top edge.
            graphics.text(font, Component.literal(tag), boxX, Math.max(0, boxY - 10), OUTLINE);
        }

        String hint = "Drag the box to move it, scroll over it to resize";
        graphics.text(font, Component.literal(hint), (this.width - font.width(hint)) / 2, 12, HINT);
        // Checked against the live rows, not the rows in use, so the hint shows exactly when the
        // sample is on screen.
        if (TimerLayout.rows(config.reminders(), System.currentTimeMillis()).isEmpty()) {
            String hint2 = "This is a sample. Add a reminder with /nr hud add <id> to see real timers";
            graphics.text(font, Component.literal(hint2), (this.width - font.width(hint2)) / 2, 24, DIM);
        }

        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    private void outline(GuiGraphicsExtractor graphics, int colour) {
        graphics.fill(boxX - 1, boxY - 1, boxX + boxWidth + 1, boxY, colour);
        graphics.fill(boxX - 1, boxY + boxHeight, boxX + boxWidth + 1, boxY + boxHeight + 1, colour);
        graphics.fill(boxX - 1, boxY, boxX, boxY + boxHeight, colour);
        graphics.fill(boxX + boxWidth, boxY, boxX + boxWidth + 1, boxY + boxHeight, colour);
    }

    private boolean isOverBox(int mouseX, int mouseY) {
        // Inclusive on both ends, so the one-pixel outline at the right and bottom edges also
        // counts as inside.
        return mouseX >= boxX && mouseX <= boxX + boxWidth
                && mouseY >= boxY && mouseY <= boxY + boxHeight;
    }

    // Superclass first, so the Done and Reset buttons always win a click over the box under them.
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
        if (super.mouseClicked(event, doubled)) {
            return true;
        }
        // Event coordinates are doubles; casting to int truncates them to the same pixel grid as
        // the box.
        int mouseX = (int) event.x();
        int mouseY = (int) event.y();
        if (!isOverBox(mouseX, mouseY)) {
            return false;
        }
        dragging = true;
        grabOffsetX = mouseX - boxX;
        grabOffsetY = mouseY - boxY;
        return true;
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        if (!dragging) {
            return super.mouseReleased(event);
        }
        dragging = false;
        // Drag positions are only updated in memory while moving and are written to disk once, on
        // release.
        Config.save();
        return true;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (!isOverBox((int) mouseX, (int) mouseY)) {
            return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
        }
        // Only the direction of the scroll is used, so one event changes scale by exactly 0.1
        // whatever the wheel delta; a delta of 0 leaves the scale unchanged.
        float step = (float) Math.signum(scrollY) * SCALE_STEP;
        // The scale is not clamped here, so any bounds are left to withHudScale.
        Config.update(current -> current.withHudScale(round(current.hudScale() + step)));
        return true;
    }

    /** Float steps (0.1 + 0.1 + ...) drift off the grid; keep the saved scale clean to two places. */
    private static float round(float scale) {
        // Example: 1.1f + 0.1f is about 1.2000000476837158 and becomes 1.2.
        return Math.round(scale * 100f) / 100f;
    }

    private void reset() {
        // Saved at once, because Reset does not count as a drag release.
        Config.update(current -> current.withHudPosition(NotifConfig.DEFAULT_HUD_X, NotifConfig.DEFAULT_HUD_Y)
                .withHudScale(NotifConfig.DEFAULT_HUD_SCALE));
        Config.save();
    }

    @Override
    public void onClose() {
        Config.save();
        super.onClose();
    }
}
