/*
 * Action that pairs a client with a raw-typed CompletableFuture and, when run, passes both to
 * AnalyticsClient.resolveFuture without touching the future itself.
 */
package com.melneza.webkit.internal.analytics;

import java.util.concurrent.CompletableFuture;

final class ResolveFutureAction implements AnalyticsClient.Action {
    private final AnalyticsClient owner;
    private final CompletableFuture future;

    ResolveFutureAction(AnalyticsClient owner, CompletableFuture future) {
        this.owner = owner;
        this.future = future;
    }

    @Override
    public void run() {
        AnalyticsClient.resolveFuture(this.owner, this.future);
    }
}
