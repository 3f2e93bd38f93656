package com.decode.state;

// Part of the string-hiding runtime that the code calls; it holds state only and decodes nothing.
public final class DecodeBuffer {
    public int length;
    public int index;
}
