package com.shield.util;

// Part of the string-hiding runtime that the code calls; it holds state only and decodes nothing.
public final class IndexCursor {
    public int position;
}
