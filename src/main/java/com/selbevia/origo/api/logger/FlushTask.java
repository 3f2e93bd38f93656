/*
 * Stateless Runnable, shared through INSTANCE, whose run only calls LogManager.scheduleCleanup.
 */
package com.selbevia.origo.api.logger;

final class FlushTask implements Runnable {
    public static final FlushTask INSTANCE = new FlushTask();

    public FlushTask() {}

    @Override
    public final void run() {
        LogManager.scheduleCleanup();
    }
}
