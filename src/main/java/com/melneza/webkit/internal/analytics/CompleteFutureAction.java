/*
 * Action that pairs a client with a CompletableFuture and, when run, passes both to
 * AnalyticsClient.completeFuture; the future is raw-typed, so its result type is not checked here.
 */
package com.melneza.webkit.internal.analytics;

import java.util.concurrent.CompletableFuture;

final class CompleteFutureAction implements AnalyticsClient.Action {
    private final AnalyticsClient owner;
    private final CompletableFuture future;

    CompleteFutureAction(AnalyticsClient owner, CompletableFuture future) {
        this.owner = owner;
        this.future = future;
    }

    @Override
    public void run() {
        AnalyticsClient.completeFuture(this.owner, this.future);
    }
}
