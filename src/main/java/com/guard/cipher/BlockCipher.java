package com.guard.cipher;

// Part of the string-hiding runtime that the code calls: block state plus its key and round helpers.
// This build carries no decoder, so the helpers are not present.
public final class BlockCipher {
    public int index;
    public int left;
    public int right;

    public static void permuteKeys(int[] keys) {
        throw new IllegalStateException("hidden-string helper is not part of this build");
    }

    public static int roundFunction(int half) {
        throw new IllegalStateException("hidden-string helper is not part of this build");
    }

    public static void swapKeys(int[] keys) {
        throw new IllegalStateException("hidden-string helper is not part of this build");
    }

    public static int mix(int half) {
        throw new IllegalStateException("hidden-string helper is not part of this build");
    }
}
