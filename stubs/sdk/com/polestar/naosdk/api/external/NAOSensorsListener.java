// Stand-in for the indoor-location SDK's sensor-requirement callback (com.polestar.naosdk), which no registry serves.
package com.polestar.naosdk.api.external;

public interface NAOSensorsListener {
    void requiresCompassCalibration();

    void requiresWifiOn();

    void requiresBLEOn();

    void requiresLocationOn();
}
