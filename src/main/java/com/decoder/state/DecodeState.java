package com.decoder.state;

// Part of the string-hiding runtime that the code calls; it holds state only and decodes nothing.
public final class DecodeState {
    public int keyLongA;
    public int keyChar;
}
