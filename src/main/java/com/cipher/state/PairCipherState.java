package com.cipher.state;

// Part of the string-hiding runtime that the code calls; it holds state only and decodes nothing.
public final class PairCipherState {
    public int index;
    public char first;
    public char second;
    public int row1;
    public int row2;
    public int col1;
    public int col2;
}
