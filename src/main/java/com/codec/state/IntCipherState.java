package com.codec.state;

// Part of the string-hiding runtime that the code calls: cursor state plus its key-stream helper.
// This build carries no decoder, so the helper is not present.
public final class IntCipherState {
    public int index;
    public int position;
    public int offset;

    public static char[] prepare(long seed, char[] data, int offset) {
        throw new IllegalStateException("hidden-string helper is not part of this build");
    }
}
