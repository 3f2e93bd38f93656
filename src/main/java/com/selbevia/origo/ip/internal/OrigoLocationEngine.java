/*
 * Contract for a location engine that is started and ended, takes a listener for ReaderLocation
 * fixes, reports error codes and exposes elapsed milliseconds.
 */
package com.selbevia.origo.ip.internal;

import app.error.model.ReaderLocation;
import com.selbevia.origo.tracking.OrigoLocationErrorCodes;

public interface OrigoLocationEngine {
    void getStarted();

    void end();

    void initXorKeys();

    void reportError(OrigoLocationErrorCodes origoLocationErrorCodes);

    void release();

    void registerListener(ReaderLocation locationFix);

    void flush();
    long getElapsedMillis();
}
