/*
 * A Runnable that, when run, calls OrigoIpSessionManager.StartAction.start on the manager it was
 * given at construction.
 */
package com.selbevia.origo.ip.internal;

final class LocationStopTask implements Runnable {
    private final OrigoIpSessionManager manager;

    public LocationStopTask(OrigoIpSessionManager origoIpSessionManager) {
        this.manager = origoIpSessionManager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        OrigoIpSessionManager.StartAction.start(this.manager);
    }
}
