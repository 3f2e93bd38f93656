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

    /** Builds the options from the opening triggers and the lock service codes the scan looks for. */
    public static final class a_2 {
        private final d_2[] triggers;
        private final Integer[] lockServiceCodes;
        private boolean backgroundScanning;
        private OrigoScanMode scanMode = OrigoScanMode.OPTIMIZE_PERFORMANCE;

        public a_2(d_2[] triggers, Integer... lockServiceCodes) {
            this.triggers = triggers;
            this.lockServiceCodes = lockServiceCodes;
        }

        /** Whether the scan goes on in the background. */
        public a_2 b(boolean backgroundScanning) {
            this.backgroundScanning = backgroundScanning;
            return this;
        }

        public a_2 c(OrigoScanMode scanMode) {
            this.scanMode = scanMode;
            return this;
        }

        public BleOptions a() {
            return new BleOptions(new ScanConfiguration.Builder().build());
        }
    }
}
