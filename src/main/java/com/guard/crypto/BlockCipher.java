package com.guard.crypto;

// Part of the string-hiding runtime that the code calls: block state plus its key and round helpers.
// This build carries no decoder, so the helpers are not present.
public final class BlockCipher {
    public int tokenIndex;
    public int keyLongA;
    public int keyInt;

    public static void permuteKey(int[] keys) {
        throw new IllegalStateException("hidden-string helper is not part of this build");
    }

    public static int mixHalf(int half) {
        throw new IllegalStateException("hidden-string helper is not part of this build");
    }
}
