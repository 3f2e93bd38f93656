package com.guard.crypto;

// Part of the string-hiding runtime that the code calls; it holds state only and decodes nothing.
public final class IndexHolder {
    public int index;
}
