package com.codec.state;

// Part of the string-hiding runtime that the code calls; it holds state only and decodes nothing.
public final class PlacesRepository {
    public int index;
    public char firstChar;
    public char secondChar;
    public int firstRow;
    public int secondRow;
    public int firstColumn;
    public int secondColumn;
}
