// Stand-in for the vendor mobile-keys SDK, which no registry serves: only the members the app calls.
package com.assaabloy.mobilekeys.api.ble;

import com.assaabloy.mobilekeys.api.MobileKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

// A door reader within Bluetooth range: it opens for the keys it accepts and keeps a log of its openings.
public final class Reader {
    private final String name;
    private final String address;
    private final String serialNumber;
    private final int rssi;
    private final Set<String> acceptedKeys;
    private final List<OpeningType> openings = new ArrayList<>();
    private final List<Long> sightings = new ArrayList<>();

    public Reader(String name, String address, String serialNumber, int rssi, String... acceptedKeyIds) {
        this.name = name;
        this.address = address;
        this.serialNumber = serialNumber;
        this.rssi = rssi;
        this.acceptedKeys = new HashSet<>(Arrays.asList(acceptedKeyIds));
    }

    public String getName() { return name; }
    public String getAddress() { return address; }
    public String getSerialNumber() { return serialNumber; }

    /** What the reader advertises: one element, type 2 (high nibble) and length (low nibble), its serial number. */
    public byte[] getPayload() {
        byte[] serial = serialNumber.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        int length = Math.min(serial.length, 15);
        byte[] payload = new byte[length + 1];
        payload[0] = (byte) ((2 << 4) | length);
        System.arraycopy(serial, 0, payload, 1, length);
        return payload;
    }
    public int getRssi() { return rssi; }

    /** The scan response the reader sends: the same element as its advertisement. */
    public byte[] getOptionalScanResponseData() {
        return getPayload();
    }

    /** When a scan saw the reader (millis), oldest first. */
    public synchronized List<Long> scanHistory() {
        return new ArrayList<>(sightings);
    }

    public synchronized void recordSighting(long timeMillis) {
        sightings.add(timeMillis);
    }

    public synchronized List<OpeningType> getOpenings() {
        return new ArrayList<>(openings);
    }

    public synchronized boolean answerOpen(MobileKey key, OpeningType type) {
        boolean opened = key != null && acceptedKeys.contains(key.getIdentifier());
        if (opened) {
            openings.add(type);
        }
        return opened;
    }
}
