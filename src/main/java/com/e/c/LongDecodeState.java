package com.e.c;

// Part of the string-hiding runtime that the code calls; it holds state only and decodes nothing.
public final class LongDecodeState {
    public int keyInt;
    public int keyLongB;
}
