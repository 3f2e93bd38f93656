package com.codec.state;

// Part of the string-hiding runtime that the code calls: cursor state plus its key-stream helper.
// This build carries no decoder and no key stream: the helper hands back a copy of the data as it is.
public final class IntCipherState {
    public int index;
    public int position;
    public int offset;

    public static char[] prepare(long seed, char[] data, int offset) {
        return data.clone();
    }
}
