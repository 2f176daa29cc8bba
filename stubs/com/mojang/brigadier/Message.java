// Stand-in for Brigadier (no registry serves it here): only what QuaraTro and the console call.
package com.mojang.brigadier;

/** A text that a command error or tooltip shows. */
public interface Message {

	String getString();
}
