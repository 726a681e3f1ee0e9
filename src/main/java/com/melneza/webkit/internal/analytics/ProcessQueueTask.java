/*
 * Runnable bound to one client; each run calls AnalyticsClient.processQueue with that client.
 */
package com.melneza.webkit.internal.analytics;

final class ProcessQueueTask implements Runnable {
    private final AnalyticsClient owner;

    ProcessQueueTask(AnalyticsClient owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AnalyticsClient.processQueue(this.owner);
    }
}
