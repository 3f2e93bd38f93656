package com.selbevia.origo.api.ble;

/** How the Bluetooth scan balances speed against battery. */
public enum OrigoScanMode {
    OPTIMIZE_PERFORMANCE
}
