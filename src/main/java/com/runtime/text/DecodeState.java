package com.runtime.text;

// Part of the string-hiding runtime that the code calls; it holds state only and decodes nothing.
public final class DecodeState {
    public int index;
    public int length;
}
