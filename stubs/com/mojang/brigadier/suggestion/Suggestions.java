// Stand-in for Brigadier (no registry serves it here): only what QuaraTro and the console call.
package com.mojang.brigadier.suggestion;

import java.util.List;

/** The Tab candidates, in the order they were offered. */
public record Suggestions(List<String> getList) {
}
