package com.cipher.state;

// Part of the string-hiding runtime that the code calls; it holds state only and decodes nothing.
public final class ShiftCipherState {
    public int index;
    public char current;
    public int rotation;
}
