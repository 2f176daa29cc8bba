package com.quaratro.core;

/** The one test for "no text at all", shared by every place that refuses an empty message. */
public final class Blank {

    private Blank() {
    }

    /** True for null, the empty string and text made of whitespace only. */
    public static boolean isBlank(String text) {
        // The null check comes first, so isBlank is never called on null.
        return text == null || text.isBlank();
    }
}
