package com.selbevia.origo.api.ble;

import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;

/** The Bluetooth scan options the SDK is started with. */
public class BleOptions {
    private final ScanConfiguration options;

    public BleOptions(ScanConfiguration options) {
        this.options = options;
    }

    public ScanConfiguration getOptions() {
        return options;
    }
}
