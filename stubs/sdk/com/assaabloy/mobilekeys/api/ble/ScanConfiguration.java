// Stand-in for the vendor mobile-keys SDK, which no registry serves: only the members the app calls.
package com.assaabloy.mobilekeys.api.ble;

// What a scan reports: readers at or above a signal floor.
public final class ScanConfiguration {
    private final int rssiFloor;

    private ScanConfiguration(int rssiFloor) {
        this.rssiFloor = rssiFloor;
    }

    public boolean accepts(Reader reader) {
        return reader.getRssi() >= rssiFloor;
    }

    public static final class Builder {
        private int rssiFloor = Integer.MIN_VALUE;

        public Builder setRssiFloor(int floor) {
            rssiFloor = floor;
            return this;
        }

        public ScanConfiguration build() {
            return new ScanConfiguration(rssiFloor);
        }
    }
}
