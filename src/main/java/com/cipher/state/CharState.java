package com.cipher.state;

// Part of the string-hiding runtime that the code calls; it holds state only and decodes nothing.
public final class CharState {
    public int index;
    public char value;
}
