package com.quaratro.mc;

import com.quaratro.config.Config;
import com.quaratro.core.ColorCodes;
import com.quaratro.core.MissedReminders;
import com.quaratro.core.Reminder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

/**
 * Chat reports of finished reminders: the login-time report of reminders missed while the game
 * was closed, and the notice when a reminder finishes on its own.
 *
 * Only what the core finds missed is reported, and each reminder is reported once per game
 * session.
 */
public final class MissedReport {

    /** Ids already reported this session, so no reminder is reported twice. */
    private static final Set<Integer> announced = new HashSet<>();

    private MissedReport() {}

    /** Forget one id, so it can be reported again. */
    public static void forget(int id) {
        // Also lets a reminder started again be reported once more when it finishes next time.
        announced.remove(id);
    }

    /** Forget every reported id. */
    public static void forgetAll() {
        announced.clear();
    }

    /** On joining a world: report everything missed that was not reported yet, once each. */
    public static void reportOnJoin() {
        long now = System.currentTimeMillis();
        // Which reminders count as missed is decided by MissedReminders alone; here they are only
        // filtered against the ids already shown this session.
        List<Reminder> missed = MissedReminders.missed(Config.get().reminders(), now);
        List<Reminder> fresh = missed.stream()
                .filter(reminder -> !announced.contains(reminder.id()))
                .toList();
        if (fresh.isEmpty()) {
            return;
        }
        // Ids are marked before anything is sent, so a second join in the same session cannot show
        // them again.
        for (Reminder reminder : fresh) {
            announced.add(reminder.id());
        }

        Notifier.chat(fresh.size() == 1
                ? "1 reminder triggered while you were away:"
                : fresh.size() + " reminders triggered while you were away:");
        for (Reminder reminder : fresh) {
            Notifier.chatComponent(line(reminder));
        }
        // One line after the lot, so clearing them all is one click.
        if (fresh.size() > 1) {
            Notifier.chatComponent(clearAllLine());
        }
    }

    /** A reminder just finished on its own: say so, and mark it announced so no report repeats it. */
    public static void announceFinished(Reminder reminder) {
        // Marked here so the next join report skips this reminder, because it has just been shown.
        announced.add(reminder.id());
        Notifier.chat("reminder #" + reminder.id() + " has finished:");
        Notifier.chatComponent(line(reminder));
    }

    private static Component line(Reminder reminder) {
        return Component.literal("  ")
                .append(Component.literal("#" + reminder.id() + " ")
                        .withStyle(style -> style.withColor(ChatFormatting.AQUA)))
                .append(Notifier.styled(reminder.message()))
                .append(Component.literal("  "))
                .append(button("[repeat]", ChatFormatting.GREEN,
                        "/nr repeat " + reminder.id(),
                        "Start this reminder again, one interval from now"))
                .append(Component.literal(" "))
                .append(button("[delete]", ChatFormatting.RED,
                        "/nr delete " + reminder.id(),
                        "Delete this reminder"));
    }

    private static Component clearAllLine() {
        return Component.literal("  ")
                .append(button("[clear them all]", ChatFormatting.GRAY,
                        "/nr cleardone",
                        "Delete every reminder that has finished"));
    }

    /**
     * Clicking runs the command as if typed by the player, and hovering shows the tooltip.
     */
    private static MutableComponent button(String label, ChatFormatting colour, String command, String tooltip) {
        return Component.literal(label).withStyle(style -> style
                .withColor(colour)
                .withClickEvent(new ClickEvent.RunCommand(command))
                .withHoverEvent(new HoverEvent.ShowText(Component.literal(tooltip))));
    }

    /** Plain text form, with colour codes stripped. */
    public static String plain(Reminder reminder) {
        return "#" + reminder.id() + " " + ColorCodes.strip(reminder.message());
    }
}
