/*
 * Runnable bound to one client at construction; each run calls AnalyticsClient.notifyListeners
 * with that client.
 */
package com.melneza.webkit.internal.analytics;

final class NotifyListenersTask implements Runnable {
    private final AnalyticsClient owner;

    NotifyListenersTask(AnalyticsClient owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AnalyticsClient.notifyListeners(this.owner);
    }
}
