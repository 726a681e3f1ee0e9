/*
 * Action bound to one client at construction; running it calls AnalyticsClient.clearState with
 * that client.
 */
package com.melneza.webkit.internal.analytics;

final class ClearStateAction implements AnalyticsClient.Action {
    private final AnalyticsClient owner;

    ClearStateAction(AnalyticsClient owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AnalyticsClient.clearState(this.owner);
    }
}
