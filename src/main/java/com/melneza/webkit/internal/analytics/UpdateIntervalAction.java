/*
 * Action carrying a client and a long interval; run passes both to AnalyticsClient.updateInterval,
 * with no check on the interval's sign or unit here.
 */
package com.melneza.webkit.internal.analytics;

final class UpdateIntervalAction implements AnalyticsClient.Action {
    private final AnalyticsClient owner;
    private final long interval;

    UpdateIntervalAction(AnalyticsClient owner, long interval) {
        this.owner = owner;
        this.interval = interval;
    }

    @Override
    public void run() {
        AnalyticsClient.updateInterval(this.owner, this.interval);
    }
}
