package com.quaratro.core;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

/**
 * Pure, immutable operations on the list of reminders. Every mutation returns a new list and leaves the
 * input untouched, so callers can never corrupt live state by holding a reference across a write.
 */
public final class ReminderStore {

    private ReminderStore() {
    }

    /** The smallest id not already in use. Ids start at 1 so they read naturally to players. */
    public static int nextFreeId(List<Reminder> reminders) {
        int candidate = 1;
        // Fills gaps: with ids 1 and 3 in use the next id is 2. Each step scans the whole list, so
        // the cost grows with the square of the list size.
        while (byId(reminders, candidate).isPresent()) {
            candidate++;
        }
        return candidate;
    }

    public static List<Reminder> add(List<Reminder> reminders, Reminder reminder) {
        // Ids must be unique; byId and replace both depend on at most one reminder per id.
        if (byId(reminders, reminder.id()).isPresent()) {
            throw new IllegalArgumentException("a reminder with id " + reminder.id() + " already exists");
        }
        List<Reminder> updated = new ArrayList<>(reminders);
        updated.add(reminder);
        return sorted(updated);
    }

    /** A copy without the reminder, leaving the input untouched. */
    public static List<Reminder> remove(List<Reminder> reminders, int id) {
        List<Reminder> updated = new ArrayList<>(reminders.size());
        for (Reminder reminder : reminders) {
            if (reminder.id() != id) {
                updated.add(reminder);
            }
        }
        // Removing an id that is absent returns an equal copy rather than failing.
        return sorted(updated);
    }

    /** A copy with the reminder's paused flag set, leaving the input untouched. */
    public static List<Reminder> setPaused(List<Reminder> reminders, int id, boolean paused) {
        List<Reminder> updated = new ArrayList<>(reminders.size());
        for (Reminder reminder : reminders) {
            // An unknown id changes nothing; no error is raised.
            updated.add(reminder.id() == id ? reminder.withPaused(paused) : reminder);
        }
        return sorted(updated);
    }

    /** A copy with the reminder swapped in for the one sharing its id, leaving the input untouched. */
    public static List<Reminder> replace(List<Reminder> reminders, Reminder reminder) {
        List<Reminder> updated = new ArrayList<>(reminders.size());
        for (Reminder existing : reminders) {
            // If no reminder shares the id, the new one is not added.
            updated.add(existing.id() == reminder.id() ? reminder : existing);
        }
        return sorted(updated);
    }

    public static Optional<Reminder> byId(List<Reminder> reminders, int id) {
        for (Reminder reminder : reminders) {
            if (reminder.id() == id) {
                return Optional.of(reminder);
            }
        }
        return Optional.empty();
    }

    /**
     * Sorts the list by id and returns it as an immutable copy.
     */
    private static List<Reminder> sorted(List<Reminder> reminders) {
        // Sorting works on the caller's fresh list, never on the input, which is why each method
        // builds its own copy first.
        reminders.sort(Comparator.comparingInt(Reminder::id));
        return List.copyOf(reminders);
    }
}
