/*
 * Runnable holding a client, an Action and a Listener that gives all three to
 * AnalyticsClient.runAction when run. This lets an Action, paired with its listener, be passed to
 * any API that accepts a Runnable.
 */
package com.melneza.webkit.internal.analytics;

final class RunActionTask implements Runnable {
    private final AnalyticsClient owner;
    private final AnalyticsClient.Action action;
    private final AnalyticsClient.Listener listener;

    RunActionTask(AnalyticsClient owner, AnalyticsClient.Action action, AnalyticsClient.Listener listener) {
        this.owner = owner;
        this.action = action;
        this.listener = listener;
    }

    @Override
    public void run() {
        AnalyticsClient.runAction(this.owner, this.action, this.listener);
    }
}
