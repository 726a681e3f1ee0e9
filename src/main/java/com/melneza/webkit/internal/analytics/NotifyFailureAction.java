/*
 * Action holding a client, a listener and a Throwable that, when run, passes all three to
 * AnalyticsClient.notifyFailure in that order; a null listener or error is forwarded unchecked.
 */
package com.melneza.webkit.internal.analytics;

final class NotifyFailureAction implements AnalyticsClient.Action {
    private final AnalyticsClient owner;
    private final AnalyticsClient.Listener listener;
    private final Throwable error;

    NotifyFailureAction(AnalyticsClient owner, AnalyticsClient.Listener listener, Throwable error) {
        this.owner = owner;
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        AnalyticsClient.notifyFailure(this.owner, this.listener, this.error);
    }
}
