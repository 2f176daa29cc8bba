/*
 * Builds the client-side chat commands that let a player create, list, pause, repeat, delete and
 * test reminders, pin them to the timer box, and change the default notification types and sound.
 * Every subcommand runs through run, which hands the command source to a handler and reports
 * success to Brigadier. Handlers follow one pattern: parse the text arguments, read a snapshot
 * with Config.get, build a new config and store it with Config.set, then tell ReminderTicker and
 * MissedReport about ids that were created or removed, and finally send chat feedback. Usage and
 * help lines name the root the player typed.
 */
package com.quaratro.mc;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.quaratro.config.Config;
import com.quaratro.config.NotifConfig;
import com.quaratro.core.IdParser;
import com.quaratro.core.LoopArgs;
import com.quaratro.core.MissedReminders;
import com.quaratro.core.NotificationType;
import com.quaratro.core.OnceArgs;
import com.quaratro.core.Parsed;
import com.quaratro.core.Reminder;
import com.quaratro.core.ReminderFormat;
import com.quaratro.core.ReminderStore;
import com.quaratro.core.Schedule;
import com.quaratro.core.SoundSetting;
import com.quaratro.core.TimerLayout;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.ObjIntConsumer;

import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/** The {@code /nr} and {@code /quaratro} command tree. */
public final class NotifCommand {

  /**
   * Offered while typing the start time of add and addloop; the player may still type any other
   * token.
   */
  private static final List<String> START_SUGGESTIONS =
      List.of("now", "+10min", "+1h", "08h00", "15h15");
  /**
   * Volume hints in percent, covering the 0 to 100 range named in the sound volume usage text.
   */
  private static final List<String> VOLUME_SUGGESTIONS = List.of("0", "25", "50", "75", "100");
  /**
   * Built once when the class loads, unlike the sound list, which is rebuilt on each suggestion
   * request.
   */
  private static final List<String> TYPE_SUGGESTIONS = NotificationType.suggestions();

  /**
   * Only static members, so no instance is ever made.
   */
  private NotifCommand() {}

  /**
   * Called with the client command dispatcher to install both roots.
   */
  public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
    // Both roots get the full tree, so every subcommand works under /nr and /quaratro alike.
    // The usage and help text is built from the root the player typed.
    dispatcher.register(tree("nr"));
    // The two roots are separate trees built by the same method, so a change to tree applies to
    // both.
    dispatcher.register(tree("quaratro"));
  }

  private static LiteralArgumentBuilder<FabricClientCommandSource> tree(String root) {
    // A bare root runs help, so typing /nr alone prints the usage lines for /nr.
    return ClientCommands.literal(root)
        .executes(ctx -> run(ctx, src -> help(src, root)))
        .then(ClientCommands.literal("list").executes(ctx -> run(ctx, NotifCommand::list)))
        // ─── settings ───
        .then(soundCommand(root))
        .then(hudCommand(root))
        .then(ClientCommands.literal("clear").executes(ctx -> run(ctx, NotifCommand::clearPrompt))
            .then(
                ClientCommands.literal("confirm")
                    .executes(ctx -> run(ctx, NotifCommand::clearConfirm))))
        .then(
            ClientCommands.literal("types")
                .executes(ctx -> run(ctx, NotifCommand::showTypes))
                .then(
                    ClientCommands.argument("types", StringArgumentType.greedyString())
                        .suggests(
                            (c, b) ->
                                SharedSuggestionProvider.suggest(
                                    TYPE_SUGGESTIONS, b))
                        .executes(
                            ctx ->
                                run(
                                    ctx,
                                    src ->
                                        setTypes(src, StringArgumentType.getString(ctx, "types"))))))
        // ─── per reminder ───
        .then(idCommand(root, "delete", NotifCommand::delete))
        .then(idCommand(root, "repeat", NotifCommand::repeat))
        .then(ClientCommands.literal("cleardone").executes(ctx -> run(ctx, NotifCommand::clearDone)))
        .then(idCommand(root, "pause", (src, id) -> setPaused(src, id, true)))
        .then(idCommand(root, "resume", (src, id) -> setPaused(src, id, false)))
        .then(idCommand(root, "test", NotifCommand::test))
        // ─── creation ───
        .then(onceCommand())
        .then(loopCommand());
  }

  // ─── hud ───

  private static LiteralArgumentBuilder<FabricClientCommandSource> hudCommand(String root) {
    // A bare hud shows what is pinned; edit opens the editor; add and remove pin or unpin one
    // reminder by id.
    return ClientCommands.literal("hud")
        .executes(ctx -> run(ctx, src -> showHud(src, root)))
        .then(ClientCommands.literal("edit").executes(ctx -> run(ctx, NotifCommand::editHud)))
        .then(hudPinCommand(root, "add", true))
        .then(hudPinCommand(root, "remove", false));
  }

  /**
   * The {@code add } / {@code remove } pair. A bare {@code hud add } prints the usage line.
   */
  private static LiteralArgumentBuilder<FabricClientCommandSource> hudPinCommand(
      String root, String literal, boolean pinned) {
    // The usage text names the root the player typed, so the hint matches /nr or /quaratro.
    String usage = "usage: /" + root + " hud " + literal + " <id>, for example 3 or #3, see /" + root
        + " list for ids";
    // A greedy string is used for the id, so forms like 3 or #3 reach IdParser whole and IdParser
    // decides what is valid.
    return ClientCommands.literal(literal)
        .executes(ctx -> run(ctx, src -> src.sendError(Notifier.prefixedError(usage))))
        .then(
            ClientCommands.argument("id", StringArgumentType.greedyString())
                .executes(
                    ctx ->
                        run(
                            ctx,
                            src -> {
                              // IdParser returns a Parsed that holds either a value or an error
                              // message, never both to be read.
                              Parsed<Integer> id = IdParser.parse(
                                  StringArgumentType.getString(ctx, "id"));
                              // A bad id stops here with the parser's own message, before the
                              // config is read.
                              if (!id.isOk()) {
                                src.sendError(Notifier.prefixedError(id.error()));
                                return;
                              }
                              // The same node serves add and remove; the pinned flag set when the
                              // tree was built picks which.
                              setPinned(src, id.value(), pinned);
                            })));
  }

  // ─── sound ───

  private static LiteralArgumentBuilder<FabricClientCommandSource> soundCommand(String root) {
    // A bare sound shows the current settings. The volume and type literals print their usage line
    // when given no argument, and their argument nodes do the work.
    return ClientCommands.literal("sound")
        .executes(ctx -> run(ctx, NotifCommand::showSound))
        .then(ClientCommands.literal("on").executes(ctx -> run(ctx, src -> setSoundOn(src, true))))
        .then(
            ClientCommands.literal("off")
                .executes(ctx -> run(ctx, src -> setSoundOn(src, false))))
        .then(
            ClientCommands.literal("volume")
                .executes(
                    ctx ->
                        run(
                            ctx,
                            src ->
                                src.sendError(
                                    Notifier.prefixedError(
                                        "usage: /" + root + " sound volume <percent>, from 0 to 100"))))
                .then(
                    ClientCommands.argument("percent", TokenArgument.token())
                        .suggests(
                            (c, b) ->
                                SharedSuggestionProvider.suggest(
                                    VOLUME_SUGGESTIONS, b))
                        .executes(
                            ctx ->
                                run(
                                    ctx,
                                    src ->
                                        setVolume(
                                            src, StringArgumentType.getString(ctx, "percent"))))))
        .then(
            ClientCommands.literal("type")
                .executes(
                    ctx ->
                        run(
                            ctx,
                            src ->
                                src.sendError(
                                    Notifier.prefixedError(
                                        "usage: /" + root + " sound type <sound>, for example bell"))))
                .then(
                    ClientCommands.argument("sound", TokenArgument.token())
                        .suggests(
                            (c, b) ->
                                SharedSuggestionProvider.suggest(
                                    soundSuggestions(), b))
                        .executes(
                            ctx ->
                                run(
                                    ctx,
                                    src ->
                                        setSoundType(
                                            src,
                                            StringArgumentType.getString(ctx, "sound"))))));
  }

  /** The short names first, then every registered sound by full id, sorted. */
  private static List<String> soundSuggestions() {
    // A new mutable list is built around the short names, so the registry ids can be appended
    // without touching what shortNames returned.
    List<String> all = new ArrayList<>(SoundSetting.shortNames());
    // Every registered sound event id is appended as its string form and sorted by that string,
    // after all short names, so short names always lead the list.
    BuiltInRegistries.SOUND_EVENT
        .keySet()
        .stream()
        .map(Identifier::toString)
        .sorted()
        .forEach(all::add);
    // Called inside the suggests lambda, so the list is rebuilt on each suggestion request and
    // follows the registry at that moment.
    return all;
  }

  // ─── creation ───

  /** The start time is one token, so the message is everything after it. */
  private static LiteralArgumentBuilder<FabricClientCommandSource> onceCommand() {
    // The bare add literal has no executes, so /nr add alone gets Brigadier's incomplete-command
    // error rather than a usage line. The two arguments are joined with one space before parsing;
    // for /nr add +10min Drink Water! OnceArgs.parse receives "+10min Drink Water!". A -t type
    // override typed before the message arrives inside the message text and is left to the parser.
    return ClientCommands.literal("add")
        .then(
            ClientCommands.argument("start_time", TokenArgument.token())
                .suggests(
                    (c, b) ->
                        SharedSuggestionProvider.suggest(START_SUGGESTIONS, b))
                .then(
                    ClientCommands.argument("message", StringArgumentType.greedyString())
                        .executes(
                            ctx ->
                                run(
                                    ctx,
                                    src ->
                                        createOnce(
                                            src,
                                            StringArgumentType.getString(ctx, "start_time")
                                                + " "
                                                + StringArgumentType.getString(ctx, "message"))))));
  }

  /**
   * Each argument gets its own node; the message is everything after the loop quantity. The parts
   * are joined back with spaces for the parser.
   */
  private static LiteralArgumentBuilder<FabricClientCommandSource> loopCommand() {
    // Like add, a bare addloop has no executes. For /nr addloop 15h15 20min inf Drink Water! the
    // four parts are joined into "15h15 20min inf Drink Water!" for LoopArgs.parse, so all
    // checking of the loop time and quantity happens in the parser, not in Brigadier.
    return ClientCommands.literal("addloop")
        .then(
            ClientCommands.argument("start_time", TokenArgument.token())
                .suggests(
                    (c, b) ->
                        SharedSuggestionProvider.suggest(START_SUGGESTIONS, b))
                .then(
                    ClientCommands.argument("loop_time", TokenArgument.token())
                        .then(
                            ClientCommands.argument("loop_quantity", TokenArgument.token())
                                .then(
                                    ClientCommands.argument("message", StringArgumentType.greedyString())
                                        .executes(
                                            ctx ->
                                                run(
                                                    ctx,
                                                    src ->
                                                        createLoop(
                                                            src,
                                                            StringArgumentType.getString(
                                                                    ctx, "start_time")
                                                                + " "
                                                                + StringArgumentType.getString(
                                                                    ctx, "loop_time")
                                                                + " "
                                                                + StringArgumentType.getString(
                                                                    ctx, "loop_quantity")
                                                                + " "
                                                                + StringArgumentType.getString(
                                                                    ctx,
                                                                    "message"))))))));
  }

  /** A command taking one reminder id. A bare command prints the usage line. */
  private static LiteralArgumentBuilder<FabricClientCommandSource> idCommand(
      String root, String literal, ObjIntConsumer<FabricClientCommandSource> action) {
    // The usage text is built once per root and literal, when the tree is built, so /quaratro
    // delete shows /quaratro in its hint.
    String usage = "usage: /" + root + " " + literal + " <id>, for example 3 or #3, see /" + root
        + " list for ids";
    // A bare literal only prints usage; the id argument node parses the id and passes a valid one
    // to the action, such as delete or a pause and resume lambda.
    return ClientCommands.literal(literal)
        .executes(ctx -> run(ctx, src -> src.sendError(Notifier.prefixedError(usage))))
        .then(
            ClientCommands.argument("id", StringArgumentType.greedyString())
                .executes(
                    ctx ->
                        run(
                            ctx,
                            src -> {
                              // Same parsing and early error return as the hud add and remove
                              // nodes.
                              Parsed<Integer> id = IdParser.parse(
                                  StringArgumentType.getString(ctx, "id"));
                              if (!id.isOk()) {
                                src.sendError(Notifier.prefixedError(id.error()));
                                return;
                              }
                              // The action gets an already parsed int, so none of the id handlers
                              // below repeat the parsing.
                              action.accept(src, id.value());
                            })));
  }

  /**
   * Shared by every executes in the tree; it gives the handler the command source and returns 1 as
   * the Brigadier result.
   */
  private static int run(
      CommandContext<FabricClientCommandSource> ctx, Consumer<FabricClientCommandSource> action) {
    action.accept(ctx.getSource());
    // Always 1, even when the handler only sent an error message, so Brigadier never sees these
    // commands fail.
    return 1;
  }

  // ─── implementations ───

  private static void createOnce(FabricClientCommandSource source, String rawArgs) {
    // The whole joined argument text is parsed at once; on failure nothing is read or written.
    Parsed<OnceArgs> parsed = OnceArgs.parse(rawArgs);
    if (!parsed.isOk()) {
      source.sendError(Notifier.prefixedError(parsed.error()));
      return;
    }
    NotifConfig current = Config.get();
    OnceArgs args = parsed.value();
    // One timestamp is used for building the reminder and for the feedback line, so both agree on
    // what now is.
    long now = System.currentTimeMillis();
    // The id comes from the same snapshot that the new list is built from.
    int id = ReminderStore.nextFreeId(current.reminders());
    // The system default zone is passed in, so clock times such as 15h15 are read in the local
    // time of this machine.
    Reminder reminder = args.toReminder(id, now, ZoneId.systemDefault());
    // The new list is built from the snapshot taken above and stored as a whole new config.
    Config.set(current.withReminders(ReminderStore.add(current.reminders(), reminder)));
    // The ticker is told after the config is stored; the second argument is true only when the
    // start was given as now.
    ReminderTicker.onCreated(reminder, args.start().isNow());
    source.sendFeedback(
        Notifier.prefixed("created: " + ReminderFormat.line(reminder, now, current.defaultTypes()).trim()));
  }

  /**
   * Same steps as createOnce, with one extra check before anything is stored.
   */
  private static void createLoop(FabricClientCommandSource source, String rawArgs) {
    Parsed<LoopArgs> parsed = LoopArgs.parse(rawArgs);
    if (!parsed.isOk()) {
      source.sendError(Notifier.prefixedError(parsed.error()));
      return;
    }
    NotifConfig current = Config.get();
    LoopArgs args = parsed.value();
    long now = System.currentTimeMillis();
    int id = ReminderStore.nextFreeId(current.reminders());
    Reminder reminder = args.toReminder(id, now, ZoneId.systemDefault());
    // If Schedule finds no slot that can still fire, the reminder is rejected here, so the config
    // and ticker are left untouched and no id is used.
    if (Schedule.neverFires(reminder, now, args.start().isNow())) {
      source.sendError(
          Notifier.prefixedError(
              "every slot for that reminder is already in the past, so it would never trigger. "
                  + "Use a later start time, a longer loop, or inf."));
      return;
    }
    Config.set(current.withReminders(ReminderStore.add(current.reminders(), reminder)));
    ReminderTicker.onCreated(reminder, args.start().isNow());
    source.sendFeedback(
        Notifier.prefixed("created: " + ReminderFormat.line(reminder, now, current.defaultTypes()).trim()));
  }

  /**
   * A header with the count is sent first, then one line per reminder in the stored order, all
   * timed against one now.
   */
  private static void list(FabricClientCommandSource source) {
    NotifConfig current = Config.get();
    long now = System.currentTimeMillis();
    source.sendFeedback(Notifier.prefixed(ReminderFormat.header(current.reminders().size())));
    for (Reminder reminder : current.reminders()) {
      // The default types are passed so each line can show a reminder's own types or the defaults
      // it falls back to.
      source.sendFeedback(Component.literal(ReminderFormat.line(reminder, now, current.defaultTypes())));
    }
  }

  /**
   * An unknown id is reported without writing the config.
   */
  private static void delete(FabricClientCommandSource source, int id) {
    NotifConfig current = Config.get();
    if (ReminderStore.byId(current.reminders(), id).isEmpty()) {
      source.sendError(Notifier.prefixedError("there is no reminder #" + id + ", see /nr list"));
      return;
    }
    Config.set(current.withReminders(ReminderStore.remove(current.reminders(), id)));
    // Forgetting the ticker state and the missed report after removing keeps the ticker from
    // firing a reminder that is no longer in the config, and lets a new reminder given this id be
    // reported.
    ReminderTicker.forget(id);
    // Removing the missed report as well means a later reminder that gets the same id starts with
    // no leftover report.
    MissedReport.forget(id);
    source.sendFeedback(Notifier.prefixed("deleted reminder #" + id));
  }

  /**
   * Restarts a reminder only when MissedReminders says it may be repeated at this moment.
   */
  private static void repeat(FabricClientCommandSource source, int id) {
    NotifConfig current = Config.get();
    Optional<Reminder> found = ReminderStore.byId(current.reminders(), id);
    if (found.isEmpty()) {
      source.sendError(Notifier.prefixedError("there is no reminder #" + id + ", see /nr list"));
      return;
    }
    // The same now is used for the check, for the time to the next fire and for the restart.
    long now = System.currentTimeMillis();
    // When the reminder cannot be repeated, the error tells how long until it fires next. If
    // nextFireAfter finds no slot, orElse(now) makes the shown duration 0; with a next slot 90000
    // ms away, duration receives 90000.
    if (!MissedReminders.canRepeat(found.get(), now)) {
      source.sendError(
          Notifier.prefixedError(
              "reminder #"
                  + id
                  + " has not finished yet, so there is nothing to repeat. It triggers again in "
                  + ReminderFormat.duration(
                          Schedule.nextFireAfter(found.get(), now).orElse(now) - now)
                  + "."));
      return;
    }
    // The restarted reminder replaces the old one in the list, keeping the same id.
    Reminder restarted = MissedReminders.restart(found.get(), now);
    Config.set(current.withReminders(ReminderStore.replace(current.reminders(), restarted)));
    // Passing false tells the ticker that this start is not now.
    ReminderTicker.onCreated(restarted, false);
    // The missed report is dropped, so a restarted reminder that finishes again can be reported
    // again.
    MissedReport.forget(id);
    source.sendFeedback(
        Notifier.prefixed(
            "restarted: " + ReminderFormat.line(restarted, now, current.defaultTypes()).trim()));
  }

  /**
   * Removes every reminder that MissedReminders reports as missed at this instant.
   */
  private static void clearDone(FabricClientCommandSource source) {
    NotifConfig current = Config.get();
    long now = System.currentTimeMillis();
    // The list is kept so its ids can be forgotten and its size counted after the config changes.
    List<Reminder> done = MissedReminders.missed(current.reminders(), now);
    // When nothing is done, the config is not written at all.
    if (done.isEmpty()) {
      source.sendFeedback(Notifier.prefixed("nothing is done, there is nothing to clear"));
      return;
    }
    // withoutMissed is given the same now as missed above, so the reminders counted and the
    // reminders removed are judged at the same instant.
    Config.set(
        current.withReminders(MissedReminders.withoutMissed(current.reminders(), now)));
    // Each removed id is cleared from the ticker and the missed report, as delete does for one id.
    for (Reminder reminder : done) {
      ReminderTicker.forget(reminder.id());
      MissedReport.forget(reminder.id());
    }
    // The count picks the singular or plural wording, for example "cleared 1 finished reminder" or
    // "cleared 3 finished reminders".
    source.sendFeedback(
        Notifier.prefixed(
            "cleared "
                + done.size()
                + (done.size() == 1 ? " finished reminder" : " finished reminders")));
  }

  /**
   * Serves both pause and resume; the flag comes from the lambda in the tree.
   */
  private static void setPaused(FabricClientCommandSource source, int id, boolean paused) {
    NotifConfig current = Config.get();
    Optional<Reminder> found = ReminderStore.byId(current.reminders(), id);
    if (found.isEmpty()) {
      source.sendError(Notifier.prefixedError("there is no reminder #" + id + ", see /nr list"));
      return;
    }
    // If the reminder is already in the asked state, only a notice is sent and the config is not
    // written.
    if (found.get().paused() == paused) {
      source.sendFeedback(
          Notifier.prefixed(
              "reminder #" + id + (paused ? " is already paused" : " is not paused")));
      return;
    }
    // Only the config changes here; the ticker is not called, unlike create, repeat and delete.
    Config.set(current.withReminders(ReminderStore.setPaused(current.reminders(), id, paused)));
    source.sendFeedback(
        Notifier.prefixed(
            paused
                ? "paused reminder #" + id + ". It still burns its slots while paused."
                : "resumed reminder #" + id));
  }

  /** Fires the reminder's notification right away with the current sound settings. */
  private static void test(FabricClientCommandSource source, int id) {
    // Reads the config only; no reminder state, ticker or report is changed by a test.
    NotifConfig current = Config.get();
    Optional<Reminder> found = ReminderStore.byId(current.reminders(), id);
    if (found.isEmpty()) {
      source.sendError(Notifier.prefixedError("there is no reminder #" + id + ", see /nr list"));
      return;
    }
    // The reminder's types are resolved against the current defaults, and the sound on flag, id
    // and volume come from the config snapshot.
    Notifier.fire(
        found.get().message(),
        found.get().resolveTypes(current.defaultTypes()),
        current.sound(),
        current.soundId(),
        current.soundVolume());
  }

  /**
   * First step of clearing everything: it only reports what would be removed and writes nothing.
   */
  private static void clearPrompt(FabricClientCommandSource source) {
    // An empty list gives a short notice instead of a prompt.
    int count = Config.get().reminders().size();
    if (count == 0) {
      source.sendFeedback(Notifier.prefixed("there is nothing to clear"));
      return;
    }
    source.sendFeedback(
        Notifier.prefixed(
            "this removes "
                + ReminderFormat.header(count)
                + ". Run /nr clear confirm to go ahead."));
  }

  /**
   * Second step, reached through clear confirm; it works without a prior clear.
   */
  private static void clearConfirm(FabricClientCommandSource source) {
    int count = Config.get().reminders().size();
    if (count == 0) {
      source.sendFeedback(Notifier.prefixed("there is nothing to clear"));
      return;
    }
    // Stores an empty reminder list while keeping all other settings of the config.
    Config.set(Config.get().withReminders(List.of()));
    // Forgetting all ticker and missed report state matches the now empty list, as delete does for
    // one id.
    ReminderTicker.forgetAll();
    MissedReport.forgetAll();
    // The count was taken before the list was emptied, so the message names how many were removed.
    source.sendFeedback(Notifier.prefixed("cleared " + ReminderFormat.header(count)));
  }

  // ─── settings commands ───

  private static void showTypes(FabricClientCommandSource source) {
    // Shows the default types that reminders without their own types use.
    source.sendFeedback(
        Notifier.prefixed(
            "default notification types: "
                + ReminderFormat.joinTypes(Config.get().defaultTypes())
                + ". Change with /nr types chat,title,toast"));
  }

  /**
   * Parses a list such as chat,title,toast from the greedy argument; a parse error leaves the
   * config unchanged.
   */
  private static void setTypes(FabricClientCommandSource source, String raw) {
    Parsed<Set<NotificationType>> parsed = NotificationType.parseList(raw);
    if (!parsed.isOk()) {
      source.sendError(Notifier.prefixedError(parsed.error()));
      return;
    }
    // The parsed set becomes the new default for reminders without their own types.
    Config.set(Config.get().withDefaultTypes(parsed.value()));
    source.sendFeedback(
        Notifier.prefixed(
            "default notification types are now " + ReminderFormat.joinTypes(parsed.value())));
  }

  /**
   * Lists what is pinned to the timer box, then how to pin more and how to move the box.
   */
  private static void showHud(FabricClientCommandSource source, String root) {
    // The pinned list decides only whether anything is pinned and how many; the rows printed below
    // come from TimerLayout.
    NotifConfig current = Config.get();
    // A reminder counts as pinned when its hud flag is set.
    List<Reminder> pinned = current.reminders().stream().filter(Reminder::hud).toList();
    if (pinned.isEmpty()) {
      source.sendFeedback(Notifier.prefixed("no reminders are pinned to the timer box"));
    } else {
      source.sendFeedback(
          Notifier.prefixed(
              pinned.size() + (pinned.size() == 1 ? " reminder pinned:" : " reminders pinned:")));
      long now = System.currentTimeMillis();
      // TimerLayout receives the full reminder list and the current time, and each row it returns
      // is printed as its countdown followed by its message.
      for (TimerLayout.Row row : TimerLayout.rows(current.reminders(), now)) {
        source.sendFeedback(Component.literal("  " + row.countdown() + "  " + row.message()));
      }
    }
    // The hint is sent whether or not anything is pinned.
    source.sendFeedback(
        Notifier.prefixed(
            "add one with /" + root + " hud add <id>, move the box with /" + root + " hud edit"));
  }

  /** Opens the timer box editor. */
  private static void editHud(FabricClientCommandSource source) {
    // Opening the editor screen is left entirely to HudEditorScreen.
    HudEditorScreen.open();
  }

  /**
   * Serves hud add and hud remove; pinned is true for add.
   */
  private static void setPinned(FabricClientCommandSource source, int id, boolean pinned) {
    NotifConfig current = Config.get();
    Optional<Reminder> found = ReminderStore.byId(current.reminders(), id);
    if (found.isEmpty()) {
      source.sendError(Notifier.prefixedError("there is no reminder #" + id + ", see /nr list"));
      return;
    }
    // Asking for the state the reminder already has only sends a notice, with no config write.
    if (found.get().hud() == pinned) {
      source.sendFeedback(
          Notifier.prefixed(
              "reminder #"
                  + id
                  + " is already "
                  + (pinned ? "on the timer box" : "off the timer box")));
      return;
    }
    // The reminder is replaced by a copy whose hud flag is changed, keeping its id and position.
    Config.set(
        current.withReminders(
            ReminderStore.replace(current.reminders(), found.get().withHud(pinned))));
    source.sendFeedback(
        Notifier.prefixed(
            "reminder #"
                + id
                + (pinned ? " added to the timer box" : " removed from the timer box")));
  }

  /**
   * Reports the on or off flag, the described sound and the volume percent, then how to change
   * them.
   */
  private static void showSound(FabricClientCommandSource source) {
    NotifConfig current = Config.get();
    source.sendFeedback(
        Notifier.prefixed(
            "notification sound "
                + (current.sound() ? "on" : "off")
                + ", "
                + SoundSetting.describe(current.soundId())
                + " at "
                + current.soundVolume()
                + "%"));
    source.sendFeedback(
        Notifier.prefixed(
            "change with sound on, sound off, sound volume <percent>, sound type <sound>"));
  }

  /** Turning it on plays a preview of the sound. */
  private static void setSoundOn(FabricClientCommandSource source, boolean on) {
    // The snapshot is read before any write, so the preview below uses the sound id and volume as
    // they were; changing only the on flag leaves those two the same.
    NotifConfig current = Config.get();
    // The config is written only when the flag really changes.
    if (current.sound() != on) {
      Config.set(current.withSound(on));
    }
    source.sendFeedback(Notifier.prefixed("notification sound " + (on ? "on" : "off")));
    if (on) {
      // A preview plays only when turning the sound on, not when turning it off.
      Notifier.playPreview(current.soundId(), current.soundVolume());
    }
  }

  /** Sets the volume and plays a preview at it, even while the sound is off. */
  private static void setVolume(FabricClientCommandSource source, String raw) {
    // SoundSetting checks the percent; an invalid value stops here with its message.
    Parsed<Integer> parsed = SoundSetting.parseVolume(raw);
    if (!parsed.isOk()) {
      source.sendError(Notifier.prefixedError(parsed.error()));
      return;
    }
    NotifConfig current = Config.get();
    // Comparing with the snapshot skips a write when the volume is unchanged.
    if (current.soundVolume() != parsed.value()) {
      Config.set(current.withSoundVolume(parsed.value()));
    }
    source.sendFeedback(
        Notifier.prefixed(
            "notification volume "
                + parsed.value()
                + "%"
                + (current.sound() ? "" : " (the sound is currently off)")));
    // The new value is passed directly, because the snapshot was read before the write and still
    // holds the old volume.
    Notifier.playPreview(current.soundId(), parsed.value());
  }

  /**
   * Plays the sound once so the player hears what they picked. It plays whether the sound is on
   * or not.
   */
  private static void setSoundType(FabricClientCommandSource source, String raw) {
    // resolve turns the player's text, such as a short name or a full id, into a sound id or an
    // error.
    Parsed<String> parsed = SoundSetting.resolve(raw);
    if (!parsed.isOk()) {
      source.sendError(Notifier.prefixedError(parsed.error()));
      return;
    }
    String soundId = parsed.value();
    // A resolved id is also checked against the game's sounds before it is stored, so only a sound
    // the game knows gets saved.
    if (!Notifier.soundExists(soundId)) {
      source.sendError(Notifier.prefixedError("\"" + soundId + "\" is not a sound this game knows."));
      return;
    }
    NotifConfig current = Config.get();
    if (!current.soundId().equals(soundId)) {
      // Written only when the id differs from the stored one.
      Config.set(current.withSoundId(soundId));
    }
    source.sendFeedback(
        Notifier.prefixed(
            "notification sound "
                + SoundSetting.describe(soundId)
                + (current.sound() ? "" : " (the sound is currently off)")));
    // The resolved id is passed directly, since the snapshot holds the sound id from before the
    // write.
    Notifier.playPreview(soundId, current.soundVolume());
  }

  /**
   * Prints fixed help text, with every command line using the root the player typed.
   */
  private static void help(FabricClientCommandSource source, String root) {
    // Each line goes through Notifier.prefixed, as the other feedback in this class does.
    source.sendFeedback(Notifier.prefixed("/" + root + " add <start_time> <message>   triggers once"));
    source.sendFeedback(Notifier.prefixed("  for example /" + root + " add +10min Drink Water!"));
    source.sendFeedback(
        Notifier.prefixed(
            "/" + root + " addloop <start_time> <loop_time> <loop_quantity> <message>   repeats"));
    source.sendFeedback(
        Notifier.prefixed("  for example /" + root + " addloop 15h15 20min inf Drink Water!"));
    source.sendFeedback(
        Notifier.prefixed(
            "  start_time: "
                + "15h15, 15h, 15:15, now, or +10min for ten minutes from now. A clock time already "
                + "gone today triggers tomorrow when it is a one-off"));
    source.sendFeedback(
        Notifier.prefixed(
            "  loop_time: a number and one unit, s, m or min, h, d, at least 5s and at most 365d"));
    source.sendFeedback(Notifier.prefixed("  loop_quantity: a whole number, or inf"));
    source.sendFeedback(
        Notifier.prefixed("  add -t chat,title,toast before the message to override the types"));
    source.sendFeedback(
        Notifier.prefixed(
            "  a message cannot literally start with -t, that is read as the type override flag "
                + "instead"));
    source.sendFeedback(
        Notifier.prefixed(
            "  colour it with codes like &cred, &lbold, &r to reset. Write && for a literal &"));
    // Lists the per-reminder and list commands in one line, matching the literals registered in
    // tree.
    source.sendFeedback(
        Notifier.prefixed(
            "/"
                + root
                + " list | delete <id> | repeat <id> | cleardone | clear | pause <id> | resume <id> "
                + "| test <id>"));
    // Lists the hud, types and sound commands, matching the settings nodes built in hudCommand and
    // soundCommand.
    source.sendFeedback(
        Notifier.prefixed(
            "/"
                + root
                + " hud [add <id>|remove <id>|edit] | types <chat,title,toast> | sound "
                + "[on|off|volume <percent>|type <sound>]"));
  }
}
