/*
 * Runnable bound to one client; each run calls AnalyticsClient.startTimer with that client.
 */
package com.melneza.webkit.internal.analytics;

final class StartTimerTask implements Runnable {
    private final AnalyticsClient owner;

    StartTimerTask(AnalyticsClient owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AnalyticsClient.startTimer(this.owner);
    }
}
