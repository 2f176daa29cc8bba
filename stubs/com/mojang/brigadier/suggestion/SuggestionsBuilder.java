// Stand-in for Brigadier (no registry serves it here): only what QuaraTro and the console call.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/** Gathers the candidates for the part of the line from {@code start} on. */
public final class SuggestionsBuilder {

	private final String input;
	private final int start;
	private final List<String> candidates = new ArrayList<>();

	public SuggestionsBuilder(String input, int start) {
		this.input = input;
		this.start = start;
	}

	/** What has been typed of the argument so far. */
	public String getRemaining() {
		return input.substring(start);
	}

	public SuggestionsBuilder suggest(String text) {
		// Brigadier skips a candidate equal to the typed text; this stub keeps it.
		candidates.add(text);
		return this;
	}

	public CompletableFuture<Suggestions> buildFuture() {
		return CompletableFuture.completedFuture(new Suggestions(List.copyOf(candidates)));
	}
}
