// Stand-in for the indoor-location SDK's geofence callback (com.polestar.naosdk), which no registry serves.
package com.polestar.naosdk.api.external;

public interface NAOGeofenceListener {
    void onEnterGeofence(int id, String siteId);

    void onExitGeofence(int id, String siteId);

    void onFireNaoAlert(NaoAlert alert);

    void onError(NAOERRORCODE error, String message);
}
