/*
 * Action bound to one client at construction; running it calls AnalyticsClient.syncSettings with
 * that client.
 */
package com.melneza.webkit.internal.analytics;

final class SyncSettingsAction implements AnalyticsClient.Action {
    private final AnalyticsClient owner;

    SyncSettingsAction(AnalyticsClient owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AnalyticsClient.syncSettings(this.owner);
    }
}
