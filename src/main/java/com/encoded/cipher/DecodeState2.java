package com.encoded.cipher;

// Part of the string-hiding runtime that the code calls; it holds state only and decodes nothing.
public final class DecodeState2 {
    public int index;
    public char value;
}
