/*
 * Action bound to one client at construction; running it calls AnalyticsClient.loadState with that
 * client.
 */
package com.melneza.webkit.internal.analytics;

final class LoadStateAction implements AnalyticsClient.Action {
    private final AnalyticsClient owner;

    LoadStateAction(AnalyticsClient owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AnalyticsClient.loadState(this.owner);
    }
}
