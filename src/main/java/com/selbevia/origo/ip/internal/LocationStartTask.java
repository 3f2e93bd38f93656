/*
 * A Runnable that, when run, calls OrigoIpSessionManager.StopAction.stop on the manager it was
 * given at construction.
 */
package com.selbevia.origo.ip.internal;

final class LocationStartTask implements Runnable {
    private final OrigoIpSessionManager manager;

    public LocationStartTask(OrigoIpSessionManager origoIpSessionManager) {
        this.manager = origoIpSessionManager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        OrigoIpSessionManager.StopAction.stop(this.manager);
    }
}
