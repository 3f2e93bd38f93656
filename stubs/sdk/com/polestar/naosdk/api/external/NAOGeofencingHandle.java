// Stand-in for the indoor-location SDK's geofencing handle (com.polestar.naosdk), which no registry serves.
// It computes no geofence: deliverEnterGeofence/deliverExitGeofence hand the given zone to the listeners
// of the started geofencing handles.
package com.polestar.naosdk.api.external;

import android.content.Context;

public class NAOGeofencingHandle extends NAOServiceHandle {
    private final NAOGeofenceListener listener;

    public NAOGeofencingHandle(Context context, Class<?> receiverClass, String apiKey,
                               NAOGeofenceListener listener, NAOSensorsListener sensorsListener) {
        super(context, receiverClass, apiKey, sensorsListener);
        this.listener = listener;
    }

    public static void deliverEnterGeofence(int id, String siteId) {
        for (NAOServiceHandle handle : STARTED) {
            if (handle instanceof NAOGeofencingHandle) {
                ((NAOGeofencingHandle) handle).listener.onEnterGeofence(id, siteId);
            }
        }
    }

    public static void deliverExitGeofence(int id, String siteId) {
        for (NAOServiceHandle handle : STARTED) {
            if (handle instanceof NAOGeofencingHandle) {
                ((NAOGeofencingHandle) handle).listener.onExitGeofence(id, siteId);
            }
        }
    }
}
