/*
 * Action carrying a client and a delay in milliseconds; running it forwards both to
 * AnalyticsClient.scheduleDelayed with no check on the delay's sign or size.
 */
package com.melneza.webkit.internal.analytics;

final class DelayedAction implements AnalyticsClient.Action {
    private final AnalyticsClient owner;
    private final long delayMillis;

    DelayedAction(AnalyticsClient owner, long delayMillis) {
        this.owner = owner;
        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        AnalyticsClient.scheduleDelayed(this.owner, this.delayMillis);
    }
}
