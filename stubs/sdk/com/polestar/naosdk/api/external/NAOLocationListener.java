// Stand-in for the indoor-location SDK's location callback (com.polestar.naosdk), which no registry serves.
package com.polestar.naosdk.api.external;

import android.location.Location;

public interface NAOLocationListener {
    void onLocationChanged(Location location);

    void onLocationStatusChanged(TNAOFIXSTATUS status);

    void onEnterSite(String siteId);

    void onExitSite(String siteId);

    void onError(NAOERRORCODE error, String message);
}
