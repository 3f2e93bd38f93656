// Stand-in for the indoor-location SDK's location handle (com.polestar.naosdk), which no registry serves.
// It computes no position: deliverLocation/deliverEnterSite/deliverExitSite hand the given data to the
// listeners of the started location handles.
package com.polestar.naosdk.api.external;

import android.content.Context;
import android.location.Location;

public class NAOLocationHandle extends NAOServiceHandle {
    private final NAOLocationListener listener;

    public NAOLocationHandle(Context context, Class<?> receiverClass, String apiKey,
                             NAOLocationListener listener, NAOSensorsListener sensorsListener) {
        super(context, receiverClass, apiKey, sensorsListener);
        this.listener = listener;
    }

    public static void deliverLocation(Location location) {
        for (NAOServiceHandle handle : STARTED) {
            if (handle instanceof NAOLocationHandle) {
                ((NAOLocationHandle) handle).listener.onLocationChanged(location);
            }
        }
    }

    public static void deliverEnterSite(String siteId) {
        for (NAOServiceHandle handle : STARTED) {
            if (handle instanceof NAOLocationHandle) {
                ((NAOLocationHandle) handle).listener.onEnterSite(siteId);
            }
        }
    }

    public static void deliverExitSite(String siteId) {
        for (NAOServiceHandle handle : STARTED) {
            if (handle instanceof NAOLocationHandle) {
                ((NAOLocationHandle) handle).listener.onExitSite(siteId);
            }
        }
    }
}
