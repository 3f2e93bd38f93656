package com.selbevia.origo.ip.internal;

import app.error.model.ReaderLocation;
import com.selbevia.origo.tracking.OrigoLocationErrorCodes;

/**
 * No method declares a checked exception, so implementations cannot throw one.
 */
public interface OrigoLocationEngine {
    void resetState();

    void onSyncSuccess();

    void initXorKeys();

    void reportError(OrigoLocationErrorCodes origoLocationErrorCodes);

    void onSiteEntered();

    void publishLocation(ReaderLocation locationFix);

    void onStopped();
    long currentTimestamp();
}
