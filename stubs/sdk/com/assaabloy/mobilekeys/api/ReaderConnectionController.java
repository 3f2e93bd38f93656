// Stand-in for the vendor mobile-keys SDK, which no registry serves: only the members the app calls.
package com.assaabloy.mobilekeys.api;

import android.app.Notification;

import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.mobilekeys.api.ble.ReadersInRange;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;

import java.util.ArrayList;
import java.util.List;

// Scans for the readers in range (see ReadersInRange) and opens them with a key from the key store.
public final class ReaderConnectionController {
    private final MobileKeys mobileKeys;
    private final ScanConfiguration scan;
    private boolean scanning;
    private boolean hceEnabled;
    private Notification foregroundNotification;

    ReaderConnectionController(MobileKeys mobileKeys, ScanConfiguration scan) {
        this.mobileKeys = mobileKeys;
        this.scan = scan;
    }

    public synchronized void startScanning() {
        scanning = true;
    }

    public synchronized void startForegroundScanning(Notification notification) {
        foregroundNotification = notification;
        scanning = true;
    }

    public synchronized void stopScanning() {
        scanning = false;
        foregroundNotification = null;
    }

    public synchronized boolean isScanning() {
        return scanning;
    }

    public synchronized List<Reader> listReaders() {
        List<Reader> found = new ArrayList<>();
        if (scanning) {
            for (Reader reader : ReadersInRange.all()) {
                if (scan == null || scan.accepts(reader)) {
                    reader.recordSighting(System.currentTimeMillis());
                    found.add(reader);
                }
            }
        }
        return found;
    }

    // Presents the first key of the key store; the reader answers whether it opened.
    public synchronized boolean openReader(Reader reader, OpeningType openingType) {
        List<MobileKey> keys = mobileKeys.listMobileKeys();
        return reader.answerOpen(keys.isEmpty() ? null : keys.get(0), openingType);
    }

    public synchronized void enableHce() {
        hceEnabled = true;
    }

    public synchronized void disableHce() {
        hceEnabled = false;
    }
}
