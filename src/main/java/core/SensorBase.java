package core;

import android.content.ContextWrapper;
import android.os.Looper;

import com.polestar.naosdk.api.ISensorObserver;
import com.polestar.naosdk.api.SensorConfigParam;

/**
 * A sensor of the indoor-location engine: it runs its own looper thread and reports its measurements to an
 * observer. State: -1 failed (kept), 0 idle, 1 starting, 2 measuring, 3 stopping.
 */
public abstract class SensorBase implements Runnable {
    /** Log tag. */
    protected String tag;
    protected ISensorObserver observer;
    /** The sensor's looper thread. */
    protected Thread looperThread;
    protected ContextWrapper context;
    /** The state. */
    protected volatile int state;
    /** Where the looper stands: -1 ready, 0 measuring, 1 cancelled. */
    protected int looperState;
    protected Looper looper;
    private boolean started;

    /** A failed sensor stays failed. */
    protected void setState(int state) {
        if (this.state != -1) {
            this.state = state;
        }
    }

    /** Events from the engine: 0 start (acted on while the sensor is started), 1 stop. */
    protected void sendEvent(int event, int value) {
        if (event == 0 && started) {
            postStart();
        } else if (event == 1) {
            postDeactivate();
        }
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    /** Ends measuring. */
    public void postDeactivate() {
        setState(0);
    }

    public void reset() {
        looperState = 0;
    }

    public abstract boolean postStart();

    public abstract boolean isActive();

    public abstract boolean isRunning();

    public abstract void waitUntilRunning();

    public abstract void pause();

    public abstract void resume();

    public abstract void setConfigParam(SensorConfigParam sensorConfigParam);
}
