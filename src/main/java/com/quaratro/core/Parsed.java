package com.quaratro.core;

/**
 * The result of a parse: either the parsed value, or the message that tells the player what was
 * wrong with what they typed.
 */
public record Parsed<T>(T value, String error) {

    public static <T> Parsed<T> ok(T value) {
        return new Parsed<>(value, null);
    }

    public static <T> Parsed<T> fail(String error) {
        return new Parsed<>(null, error);
    }

    /**
     * A result is ok exactly when it has no error, so ok(null) still counts as ok.
     */
    public boolean isOk() {
        return error == null;
    }
}
