/*
 * Reads a command argument as every character up to the next space, or to the end of the input,
 * and returns them as one string. An empty result raises an error. One shared instance is handed
 * out by token(), since parsing keeps no state.
 */
package com.quaratro.mc;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.Collection;
import java.util.List;

/**
 * An argument that takes everything up to the next space as a single token,
 * such as a time written as one glued value ({@code 15h15}).
 */
public final class TokenArgument implements ArgumentType<String> {

    private static final TokenArgument INSTANCE = new TokenArgument();

    private static final SimpleCommandExceptionType EXPECTED_TOKEN =
            new SimpleCommandExceptionType(new LiteralMessage("expected a value"));

    private static final Collection<String> EXAMPLES = List.of("15h15", "20min", "inf");

    private TokenArgument() {
    }

    public static TokenArgument token() {
        return INSTANCE;
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        StringBuilder token = new StringBuilder();

        // Only a plain space ends the token, so tabs and quotes stay part of it. For example,
        // "15h15 drink" yields "15h15" and leaves the reader on the space.
        while (reader.canRead() && reader.peek() != ' ') {
            token.append(reader.read());
        }

        // The token is empty when the reader starts at a space or at the end of the input. The
        // error carries the reader's context, so it points at that position.
        if (token.isEmpty()) {
            throw EXPECTED_TOKEN.createWithContext(reader);
        }

        return token.toString();
    }

    @Override
    public Collection<String> getExamples() {
        return EXAMPLES;
    }
}
