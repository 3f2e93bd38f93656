// Stand-in for the vendor mobile-keys SDK, which no registry serves: only the members the app calls.
package com.assaabloy.mobilekeys.api.ble;

import java.util.ArrayList;
import java.util.List;

// The readers a Bluetooth scan can find here (the stand-in's radio): place a reader to bring it into range.
public final class ReadersInRange {
    private static final List<Reader> READERS = new ArrayList<>();

    private ReadersInRange() {
    }

    public static synchronized void place(Reader reader) {
        READERS.add(reader);
    }

    public static synchronized void clear() {
        READERS.clear();
    }

    public static synchronized List<Reader> all() {
        return new ArrayList<>(READERS);
    }
}
