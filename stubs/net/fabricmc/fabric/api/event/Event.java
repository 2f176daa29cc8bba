// Stand-in for Fabric (no registry serves it here): only what QuaraTro and the console call.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/** Listeners of one kind; the invoker calls every registered listener in order. */
public final class Event<T> {

	private static final List<Event<?>> ALL = new ArrayList<>();

	private final List<T> listeners = new CopyOnWriteArrayList<>();
	private final T invoker;

	/** {@code invokerOf} turns the live listener list into one listener that calls them all. */
	public Event(Function<List<T>, T> invokerOf) {
		this.invoker = invokerOf.apply(listeners);
		ALL.add(this);
	}

	public void register(T listener) {
		listeners.add(listener);
	}

	public T invoker() {
		return invoker;
	}

	/** Drops every listener of every event, so a newly booted game starts with none. */
	public static void clearAll() {
		for (Event<?> event : ALL) {
			event.listeners.clear();
		}
	}
}
