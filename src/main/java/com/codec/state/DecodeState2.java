package com.codec.state;

// Part of the string-hiding runtime that the code calls; it holds state only and decodes nothing.
public final class DecodeState2 {
    public int index;
    public char value;
    public char current;
}
