/*
 * Action bound to one client at construction; running it calls AnalyticsClient.retryPending with
 * that client.
 */
package com.melneza.webkit.internal.analytics;

final class RetryPendingAction implements AnalyticsClient.Action {
    private final AnalyticsClient owner;

    RetryPendingAction(AnalyticsClient owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AnalyticsClient.retryPending(this.owner);
    }
}
