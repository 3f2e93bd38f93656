package com.decode.state;

// Part of the string-hiding runtime that the code calls; it holds state only and decodes nothing.
public final class DecodeState {
    public int position;
    public int count;
    public char current;
    public char previous;
}
