// Stand-in for the indoor-location SDK's service handle base (com.polestar.naosdk), which no registry serves.
// There is no positioning engine here: a handle reports the positions, sites and geofences it is given
// (through the static deliver methods) to the listeners of every started handle.
package com.polestar.naosdk.api.external;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class NAOServiceHandle {
    static final List<NAOServiceHandle> STARTED = new CopyOnWriteArrayList<>();

    protected final Context context;
    protected final Class<?> receiverClass;
    protected final String apiKey;
    protected final NAOSensorsListener sensorsListener;
    private final List<String> syncedSites = new ArrayList<>();

    protected NAOServiceHandle(Context context, Class<?> receiverClass, String apiKey, NAOSensorsListener sensorsListener) {
        this.context = context;
        this.receiverClass = receiverClass;
        this.apiKey = apiKey;
        this.sensorsListener = sensorsListener;
    }

    /** Keeps the site ids to monitor; a handle without a key cannot synchronise. */
    public void synchronizeData(NAOSyncListener listener, List<String> siteIds) {
        if (apiKey == null || apiKey.isEmpty()) {
            listener.onSynchronizationFailure(NAOERRORCODE.INVALID_API_KEY, "no key");
            return;
        }
        syncedSites.clear();
        syncedSites.addAll(siteIds);
        listener.onSynchronizationSuccess();
    }

    public List<String> getSynchronizedSites() {
        return new ArrayList<>(syncedSites);
    }

    public boolean start() {
        if (!STARTED.contains(this)) {
            STARTED.add(this);
        }
        return true;
    }

    public void stop() {
        STARTED.remove(this);
    }

    public boolean isStarted() {
        return STARTED.contains(this);
    }
}
