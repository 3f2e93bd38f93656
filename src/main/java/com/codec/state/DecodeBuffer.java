package com.codec.state;

// Part of the string-hiding runtime that the code calls; it holds state only and decodes nothing.
public final class DecodeBuffer {
    public int index;
    public int position;
    public char current;
    public char previous;
}
