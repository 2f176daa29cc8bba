package com.quaratro.mc;

import com.quaratro.core.ColorCodes;
import com.quaratro.core.TimerLayout;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/**
 * Draws the {@linkplain TimerLayout timer} rows at a position already
 * resolved to pixels.
 */
public final class TimerRenderer {

    /** Space between a row's columns. */
    private static final int GUTTER = 6;

    /**
     * Colours are ARGB with full alpha; a zero alpha byte would draw the text invisible.
     */
    private static final int ID_COLOUR = 0xFF8AB4F8;
    private static final int COUNTDOWN_COLOUR = 0xFFFFD24A;
    private static final int MESSAGE_COLOUR = 0xFFFFFFFF;

    private TimerRenderer() {
    }

    /**
     * The width of {@code rows} at their natural size.
     *
     * <p>Every row is measured, so that the widest is always inside the box;
     * messages are measured with their colour codes stripped.
     */
    public static int width(Font font, List<TimerLayout.Row> rows) {
        int message = 0;
        for (TimerLayout.Row row : rows) {
            // Width is measured on the stripped text, because the codes themselves are never
            // drawn.
            message = Math.max(message, font.width(ColorCodes.strip(row.message())));
        }

        // Example: columns of 20, 30 and 100 pixels with padding 2 give 20+6+30+6+100+4 = 166.
        return idColumn(font, rows)
                + GUTTER + countdownColumn(font, rows)
                + GUTTER + message
                + TimerLayout.padding() * 2;
    }

    private static int idColumn(Font font, List<TimerLayout.Row> rows) {
        int widest = 0;
        for (TimerLayout.Row row : rows) {
            widest = Math.max(widest, font.width(row.label()));
        }
        return widest;
    }

    private static int countdownColumn(Font font, List<TimerLayout.Row> rows) {
        int widest = 0;
        for (TimerLayout.Row row : rows) {
            widest = Math.max(widest, font.width(row.countdown()));
        }
        return widest;
    }

    /**
     * Draws {@code rows} with their top-left at {@code (x, y)} of the current
     * space, scaled by {@code scale}.
     *
     * <p>The matrix is scaled rather than anything in it, so that no text has to
     * be measured a second way to be made that much larger.
     */
    public static void render(GuiGraphicsExtractor context, Font font, List<TimerLayout.Row> rows,
                              int x, int y, float scale) {
        if (rows.isEmpty()) {
            return;
        }

        // At scale 1 the matrix push is skipped, and so is the rounding from dividing.
        if (scale == 1f) {
            draw(context, font, rows, x, y);
            return;
        }

        context.pose().pushMatrix();
        context.pose().scale(scale, scale);
        // Drawing happens in unscaled coordinates, so derive the ones matching
        // where the box is meant to land and let the matrix multiply them back out.
        draw(context, font, rows,
                Math.round(x / scale),
                Math.round(y / scale));
        // The pop must match the push, or the scale leaks into every later HUD element.
        context.pose().popMatrix();
    }

    /** Draws the label, countdown and message columns of each row. */
    private static void draw(GuiGraphicsExtractor context, Font font, List<TimerLayout.Row> rows,
                             int x, int y) {
        int padding = TimerLayout.padding();
        // Column widths come from all rows, so every row's countdown and message start at the same
        // x.
        int idWidth = idColumn(font, rows);
        int countdownWidth = countdownColumn(font, rows);

        int row = y + padding;
        for (TimerLayout.Row drawn : rows) {
            context.text(font, Component.literal(drawn.label()),
                    x + padding, row, ID_COLOUR, true);

            context.text(font, Component.literal(drawn.countdown()),
                    x + padding + idWidth + GUTTER, row, COUNTDOWN_COLOUR, true);

            context.text(font, Notifier.styled(drawn.message()),
                    x + padding + idWidth + GUTTER + countdownWidth + GUTTER, row,
                    MESSAGE_COLOUR, true);

            row += TimerLayout.rowHeight();
        }
    }
}
