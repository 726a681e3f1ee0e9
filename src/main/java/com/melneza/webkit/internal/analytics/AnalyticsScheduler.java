package com.melneza.webkit.internal.analytics;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.melneza.webkit.internal.analytics.AnalyticsClient.AnalyticsStatus;

import java.util.concurrent.CompletableFuture;

/**
 * Enqueues or cancels the analytics worker.
 */
final class AnalyticsScheduler {
    private AnalyticsScheduler() {
        // Utility class
    }

    /**
     * Enqueues or cancels the analytics worker.
     * If WorkManager is not initialized, it is only obtained on demand when
     * {@code alreadyOff} is true and the context provides a WorkManager configuration.
     * @param appContext Application context
     * @param schedule True to enqueue worker, false to cancel
     * @param alreadyOff When false, nothing is done while WorkManager is not initialized
     * @return Future completing with DISABLED, ERROR, or OK, or exceptionally if the operation fails
     */
    static CompletableFuture<AnalyticsStatus> schedule(
            Context appContext,
            boolean schedule,
            boolean alreadyOff
    ) {
        // When uninitialized, only the alreadyOff path may obtain WorkManager, and only from a
        // context that supplies its configuration.
        if (!WorkManager.isInitialized()) {
            if (!alreadyOff) {
                // Returns without touching WorkManager, so it is never initialized just to act on
                // the worker.
                return CompletableFuture.completedFuture(AnalyticsStatus.DISABLED);
            }
            if (!(appContext instanceof Configuration.Provider)) {
                return CompletableFuture.completedFuture(AnalyticsStatus.ERROR);
            }
        }

        // Reached either already initialized or with a Configuration.Provider context, which lets
        // getInstance initialize on demand.
        WorkManager wm = WorkManager.getInstance(appContext);

        CompletableFuture<Void> opFuture = schedule
            ? AnalyticsWorker.enqueueWork(wm)
            : AnalyticsWorker.cancelWork(wm);

        CompletableFuture<AnalyticsStatus> future = new CompletableFuture<>();
        // Any normal completion maps to OK. Any failure is passed to the returned future as
        // received.
        opFuture.whenComplete((v, e) -> completeFuture(future, v, e));
        return future;
    }

    /**
     * Helper to complete a future exceptionally or successfully.
     */
    private static void completeFuture(
            CompletableFuture<AnalyticsStatus> future,
            Void v,
            Throwable e) {
        if (e != null) {
            future.completeExceptionally(e);
        } else {
            future.complete(AnalyticsStatus.OK);
        }
    }
}
