/*
 * Runnable holding a client, an Action, a CompletableFuture and a boolean that passes all four to
 * AnalyticsClient.runAndComplete when run. Wrapping them this way lets an action and its future go
 * to any API that accepts a Runnable.
 */
package com.melneza.webkit.internal.analytics;

import java.util.concurrent.CompletableFuture;

final class RunAndCompleteTask implements Runnable {
    private final AnalyticsClient owner;
    private final AnalyticsClient.Action action;
    private final CompletableFuture future;
    private final boolean flag;

    RunAndCompleteTask(AnalyticsClient owner, AnalyticsClient.Action action, CompletableFuture future, boolean flag) {
        this.owner = owner;
        this.action = action;
        this.future = future;
        this.flag = flag;
    }

    @Override
    public void run() {
        AnalyticsClient.runAndComplete(owner, action, future, flag);
    }
}
