/*
 * Action bound to one client at construction; running it calls AnalyticsClient.shutdown with that
 * client.
 */
package com.melneza.webkit.internal.analytics;

final class ShutdownAction implements AnalyticsClient.Action {
    private final AnalyticsClient owner;

    ShutdownAction(AnalyticsClient owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AnalyticsClient.shutdown(this.owner);
    }
}
