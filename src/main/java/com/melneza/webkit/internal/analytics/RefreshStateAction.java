/*
 * Action bound to one client at construction; running it calls AnalyticsClient.refreshState with
 * that client.
 */
package com.melneza.webkit.internal.analytics;

final class RefreshStateAction implements AnalyticsClient.Action {
    private final AnalyticsClient owner;

    RefreshStateAction(AnalyticsClient owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AnalyticsClient.refreshState(this.owner);
    }
}
