/*
 * An Android Service built on TrackingService. The static stopService stops tracking for a given
 * Context, and onBind returns no binder, so clients start the service rather than bind to it.
 * Static counters shared by all calls change on each entry.
 */
package com.selbevia.origo.tracking;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public final class OrigoLocationService extends TrackingService {
    // Counters scrambled on every call; some counter states make a call throw.
    private static int spareCounter = 0;
    private static int spareStep = 1;
    private static byte[] byteTable = null;
    private static int eventCounter = 0;
    private static int callCounter = 0;
    private static int stepCounter = 1;
    private static int seedValue = 936413054;

    static {
        // Runs once when the class loads, so byteTable and eventCounter are set before any static
        // method runs.
        initByteTable();
    }

    static void initByteTable() {
        byteTable = new byte[]{70, 28, -42, -5};
        eventCounter = 163;
    }
    public static void stopService(Context context) {
        stepCounter = (callCounter + 19) % 128;
        // Tracking is stopped before the counter update below, so the stop takes effect even when
        // the method then throws.
        TrackingService.stopTracking(context);
        int sum = stepCounter + 81;
        callCounter = sum % 128;
        if (sum % 2 != 0) {
            throw null;
        }
    }
    @Override // android.app.Service
    public final IBinder onBind(Intent intent) {
        int sum = callCounter + 101;
        int next = sum % 128;
        stepCounter = next;
        if (sum % 2 == 0) {
            throw null;
        }
        next += 11;
        callCounter = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        // Returning null from onBind tells Android that this service does not accept bindings.
        return null;
    }
}
