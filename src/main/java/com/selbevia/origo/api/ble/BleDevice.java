package com.selbevia.origo.api.ble;

import com.assaabloy.mobilekeys.api.ble.Reader;

/** A reader found by a Bluetooth scan, marked when it is one of the user's favourites. */
public final class BleDevice {
    private final Reader reader;
    public boolean favorite;

    public BleDevice(Reader reader) {
        this.reader = reader;
    }

    public Reader getReader() {
        return reader;
    }

    public String getIdentifier() {
        return reader.getAddress();
    }

    public int getRssi() {
        return reader.getRssi();
    }

    /** The reader's advertisement, as the scan received it. */
    public byte[] readPayload() {
        return reader.getPayload();
    }
}
