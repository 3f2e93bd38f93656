package com.strings.cipher;

// Part of the string-hiding runtime that the code calls: cursor state plus its key-stream helper.
// This build carries no decoder, so the helper is not present.
public final class IntCipherState {
    public int keyInt;
    public int keyChar;

    public static char[] decode(long seed, char[] data, int offset) {
        throw new IllegalStateException("hidden-string helper is not part of this build");
    }
}
