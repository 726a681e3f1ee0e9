/*
 * Runnable bound to one client at construction; each run calls AnalyticsClient.cleanupStorage with
 * that client.
 */
package com.melneza.webkit.internal.analytics;

final class CleanupStorageTask implements Runnable {
    private final AnalyticsClient owner;

    CleanupStorageTask(AnalyticsClient owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AnalyticsClient.cleanupStorage(this.owner);
    }
}
