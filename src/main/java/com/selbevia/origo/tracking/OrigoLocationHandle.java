package com.selbevia.origo.tracking;

/**
 * A handle on location tracking: ask whether it is enabled, then start or stop it.
 */
public interface OrigoLocationHandle {
    boolean isEnabled();
    void start();
    void stop();
}
