package core;

import android.net.wifi.WifiInfo;

/** The Wi-Fi cell the phone is in: the access point (BSSID) of the current connection, kept until cleared. */
public final class CellIdTracker {
    private String cellId;

    /** Takes the access point of the connection; false when the phone is connected to none. */
    public synchronized boolean update(WifiInfo info) {
        String bssid = info == null ? null : info.getBSSID();
        if (bssid == null) {
            return false;
        }
        cellId = bssid;
        return true;
    }

    public synchronized String getData() {
        return cellId;
    }

    public synchronized void clear() {
        cellId = null;
    }
}
