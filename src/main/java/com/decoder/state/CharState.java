package com.decoder.state;

// Part of the string-hiding runtime that the code calls; it holds state only and decodes nothing.
public final class CharState {
    public char current;
    public int index;
    public int shift;
}
