/*
 * Polls the Wi-Fi connection info on a dedicated looper thread and reports cell-id data to the
 * observer whenever the tracker's update returns true. Public calls such as postStart, reset,
 * postDeactivate and waitUntilRunning post numbered messages to CellIdHandler, which runs the
 * matching sensor method on the looper thread. Polling is a chain of delayed runnables, each of
 * which schedules the next one. Each runnable is stamped with pollGeneration, so cancelPending can
 * make the earlier ones do nothing. isRunning treats state 2 as measuring, and the tracker object
 * is the lock around reporting.
 */
package sensor.wifi;

import android.content.ContextWrapper;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.polestar.helpers.Log;
import com.polestar.naosdk.api.ISensorObserver;
import com.polestar.naosdk.api.SensorConfigParam;
import com.polestar.naosdk.api.TSENSORTYPE;

import core.CellIdTracker;
import core.SensorBase;

import java.lang.ref.WeakReference;

public class WifiCellIdSensor extends SensorBase {
    /**
     * Created in run() on the looper thread, so it is null for a short time after construction;
     * every sender copies it into a local and skips on null.
     */
    protected CellIdHandler handler;
    private WifiManager wifiManager = null;
    /**
     * Delay between polls: at the default 1100 ms, a poll that keeps returning false is retried
     * about every 1.1 s.
     */
    protected long delayMs = 1100;
    protected final CellIdTracker tracker;
    /**
     * Incremented by cancelPending(); a queued poll compares the value it captured with this one
     * and exits on a mismatch, e.g. captured 3 but now 4.
     */
    private volatile int pollGeneration = 0;


    public WifiCellIdSensor(ContextWrapper contextWrapper, ISensorObserver sensorObserver) {
        tag = "[WifiCellId]";
        observer = sensorObserver;
        this.looperThread = new Thread(this);
        this.looperThread.setName("WIFI_CELL_ID_Thread");
        this.looperThread.start();
        // State is 0 while wiring up, then 1 with a context or -1 without one; with -1 the wifi
        // manager is never fetched.
        int state = 1;
        setState(0);
        if (contextWrapper == null) {
            state = -1;
        } else {
            context = contextWrapper;
            initWifiManager();
        }
        setState(state);
        tracker = new CellIdTracker();
    }

    private void initWifiManager() {
        this.wifiManager = (WifiManager) this.context.getApplicationContext().getSystemService("wifi");
    }

    /**
     * Runs under the tracker lock so reporting and clearing stay together. The data is cleared
     * even when there is no observer. The second state check stops the chain from continuing if
     * the state left 2 during the notify call.
     */
    private void measureCellId() {
        synchronized (this.tracker) {
            if (this.state == 2) {
                if (this.observer != null) {
                    Log.restricted(this.tag, "*************** wifiCellIdMeas");
                    this.observer.notifyOfNewData(TSENSORTYPE.CELLID, tracker.getData());
                }
                this.tracker.clear();
                if (this.state == 2) {
                    scheduleMeasurement();
                }
            }
        }
    }


    @Override
    protected void finalize() {
        setState(0);
        this.context = null;
        this.wifiManager = null;
    }


    @Override
    public boolean postStart() {
        // False tells the caller that the looper is not ready yet and nothing was queued; true
        // means message 2 will run startMeasuring() on the looper.
        Handler currentHandler = handler;
        if (currentHandler != null) {
            currentHandler.sendEmptyMessage(2);
            return true;
        }
        return false;
    }


    @Override
    public void postDeactivate() {
        Handler currentHandler = handler;
        // Skips when a deactivate message is already queued, so repeated calls leave at most one
        // pending.
        if (currentHandler != null && !currentHandler.hasMessages(7)) {
            handler.sendEmptyMessage(7);
        }
    }


    @Override
    public boolean isActive() {
        return wifiManager.isWifiEnabled();
    }


    @Override
    public boolean isRunning() {
        return this.state == 2;
    }


    @Override
    public void waitUntilRunning() {
        Handler currentHandler = handler;
        // Message 5 runs cancelPending() on the looper, which sets state 1, so the loop below
        // normally ends early once the looper has handled it.
        if (currentHandler != null && !currentHandler.hasMessages(5)) {
            handler.sendEmptyMessage(5);
        }
        // Wait up to 10 x 20 ms while the sensor is still in state 2 or 3
        for (int attempt = 0; attempt < 10; attempt++) {
            try {
                int state = this.state;
                if (state == 2 || state == 3) {
                    Thread.sleep(20);
                } else {
                    return;
                }
            } catch (InterruptedException e) {
                return;
            }
        }
    }


    /**
     * Returns true at once while already measuring. The state is read back after setState(1), and
     * anything other than 1 aborts with false. The first poll is scheduled before the state
     * becomes 2; when this runs on the looper, that runnable cannot run until this method returns.
     */
    public boolean startMeasuring() {
        if (this.state == 2) {
            return true;
        }
        setState(1);
        if (this.state != 1) {
            Log.alwaysWarn(WifiCellIdSensor.class.getName(), "Cannot start Wifi cell-id sensor: previous state = " + this.state);
            return false;
        }
        scheduleMeasurement();
        setState(2);
        this.looperState = 0;
        return true;
    }


    public void deactivate() {
        // Calls the base implementation rather than this class's postDeactivate override, so
        // handling message 7 does not queue another 7.
        super.postDeactivate();
    }


    @Override
    public void pause() {
    }


    public void restartMeasuring() {
        Log.restricted(WifiCellIdSensor.class.getName(), "reset lvl1");
        // Acts only on an active chain: cancelPending() moves the state to 1 and invalidates
        // queued polls, then startMeasuring() starts a fresh chain and sets state 2.
        if (this.state != 2) {
            return;
        }
        cancelPending();
        startMeasuring();
    }


    protected void scheduleMeasurement() {
        // These runnables go through a separate Handler on the same looper, so cancelPending()
        // never removes them; a runnable scheduled before the last cancelPending() does nothing,
        // and otherwise the polling chain stops through the state checks.
        final int generation = pollGeneration;
        new Handler(looper).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (generation != pollGeneration) {
                    return;
                }
                // When update() returns false nothing is reported and the next poll is
                // scheduled while still in state 2.
                if (tracker.update(wifiManager.getConnectionInfo())) {
                    measureCellId();
                } else if (state == 2) {
                    scheduleMeasurement();
                }
            }
        }, delayMs);
    }


    @Override
    public void reset() {
        super.reset();
        Log.alwaysWarn(WifiCellIdSensor.class.getName(), "Reset Wifi Cell-d sensors from native .....");
        Handler currentHandler = handler;
        if (currentHandler != null) {
            // Removing before sending keeps at most one restart queued, however often reset() is
            // called.
            currentHandler.removeMessages(6);
            handler.sendEmptyMessage(6);
        }
    }


    @Override
    public void resume() {
    }


    @Override
    public void run() {
        Looper.prepare();
        this.looper = Looper.myLooper();
        Log.restricted(WifiCellIdSensor.class.getName(), "Wifi Cell-id Looper.prepare() ");
        // Assigns this sensor's handler on its own looper thread; until this runs, postStart()
        // returns false and the other senders do nothing.
        handler = new CellIdHandler(this);
        this.looperState = -1;
        Looper.loop();
    }


    public void cancelPending() {
        Handler currentHandler = handler;
        if (currentHandler != null) {
            // Messages 2 (start) and 7 (deactivate) stay queued; message 5 is removed too, which
            // matters when this runs while handling message 5.
            currentHandler.removeMessages(1);
            handler.removeMessages(4);
            handler.removeMessages(3);
            handler.removeMessages(6);
            handler.removeMessages(5);
        }
        // Invalidates every poll runnable scheduled so far; setting state 1 also stops
        // measureCellId() from reporting or rescheduling.
        pollGeneration++;
        this.looperState = 1;
        setState(1);
    }


    @Override
    public void setConfigParam(SensorConfigParam sensorConfigParam) {
    }


    @Override
    public void start() {
        super.start();
        Log.alwaysWarn(WifiCellIdSensor.class.getName(), "Starting Wifi Cell-Id sensors from native .....");
        sendEvent(0, 0);
    }


    @Override
    public void stop() {
        super.stop();
        Log.alwaysWarn(WifiCellIdSensor.class.getName(), "Stoping Wifi cell-id sensors from native .....");
        sendEvent(1, 0);
    }

    /**
     * Runs on the sensor's looper thread and maps message codes to sensor methods: 1 measure, 2
     * start, 5 cancel, 6 restart and 7 deactivate, while 3 and 4 are accepted and ignored.
     */
    protected static class CellIdHandler extends Handler {
        /**
         * Weak so queued messages do not keep the sensor alive; messages for a collected sensor
         * are dropped.
         */
        protected WeakReference sensorRef;

        public CellIdHandler(WifiCellIdSensor wifiCellIdSensor) {
            this.sensorRef = new WeakReference(wifiCellIdSensor);
        }

        @Override
        public void handleMessage(Message message) {
            WifiCellIdSensor wifiCellIdSensor = (WifiCellIdSensor) this.sensorRef.get();
            if (message != null && wifiCellIdSensor != null) {
                switch (message.what) {
                    case 1:
                        // measureCellId() takes the same lock again; Java monitors are reentrant,
                        // so the nested lock does not block.
                        synchronized (wifiCellIdSensor.tracker) {
                            wifiCellIdSensor.measureCellId();
                        }
                        return;
                    case 2:
                        wifiCellIdSensor.startMeasuring();
                        return;
                    case 3:
                    case 4:
                        return;
                    case 5:
                        wifiCellIdSensor.cancelPending();
                        return;
                    case 6:
                        wifiCellIdSensor.restartMeasuring();
                        return;
                    case 7:
                        wifiCellIdSensor.deactivate();
                        return;
                    default:
                        Log.alwaysError(CellIdHandler.class.getName(), "Unexpected message!");
                        return;
                }
            }
        }
    }
}
