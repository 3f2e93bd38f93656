// Stand-in for the indoor-location SDK's geofence alert (com.polestar.naosdk), which no registry serves.
package com.polestar.naosdk.api.external;

public class NaoAlert {
    private final String name;

    public NaoAlert(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
