package com.selbevia.origo.api.dynamicGuard;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;

import org.slf4j.Logger;

import logging.LoggerFactory;

/** Tamper check run before the keys are handed out: a debuggable build or an attached debugger is reported. */
public final class AppGuard {
    private final Context context;
    private final Logger logger = LoggerFactory.getInstance().getLogger(AppGuard.class.getSimpleName());

    public AppGuard(Context context) {
        this.context = context;
    }

    public boolean checkAndReport() {
        boolean debuggable = context != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        boolean tampered = debuggable || Debug.isDebuggerConnected();
        if (tampered) {
            logger.error("app guard: debuggable build or debugger attached");
        }
        return tampered;
    }
}
