package com.selbevia.origo.api.ble;

import android.content.Context;
import android.content.pm.PackageManager;

/** Whether the device can talk to readers over Bluetooth Low Energy. */
public final class BleSupport {
    private BleSupport() {
    }

    public static boolean isSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }
}
