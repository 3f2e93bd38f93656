/*
 * Maps the positioning engine's NAOERRORCODE values to the SDK's location error codes through
 * fromNaoError.
 */
package com.selbevia.origo.tracking;

import com.polestar.naosdk.api.external.NAOERRORCODE;

/** Errors the indoor-location engine reports to the SDK. */
public enum OrigoLocationErrorCodes {
    ORIGO_LOCATION_COMPASS_CALIBRATION_REQUIRED,
    ORIGO_LOCATION_WIFI_ON_REQUIRED,
    ORIGO_LOCATION_BLE_ON_REQUIRED,
    ORIGO_LOCATION_GPS_ON_REQUIRED,
    ORIGO_LOCATION_INVALID_KEY,
    ORIGO_LOCATION_SYNCHRONIZATION_FAILED,
    ORIGO_LOCATION_GENERIC_ERROR;

    public static OrigoLocationErrorCodes fromNaoError(NAOERRORCODE error) {
        // A null code returns here, since a switch on a null enum would throw
        // NullPointerException.
        if (error == null) {
            return ORIGO_LOCATION_GENERIC_ERROR;
        }
        switch (error) {
            case INVALID_API_KEY:
                return ORIGO_LOCATION_INVALID_KEY;
            case SYNCHRONIZATION_FAILED:
                return ORIGO_LOCATION_SYNCHRONIZATION_FAILED;
            // Only two engine codes get their own constant; every other code becomes
            // GENERIC_ERROR, so this method never returns the compass, Wi-Fi, BLE or GPS
            // constants.
            default:
                return ORIGO_LOCATION_GENERIC_ERROR;
        }
    }
}
