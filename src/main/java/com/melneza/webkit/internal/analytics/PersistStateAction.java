/*
 * Action bound to one client at construction; running it calls AnalyticsClient.persistState with
 * that client.
 */
package com.melneza.webkit.internal.analytics;

final class PersistStateAction implements AnalyticsClient.Action {
    private final AnalyticsClient owner;

    PersistStateAction(AnalyticsClient owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AnalyticsClient.persistState(this.owner);
    }
}
