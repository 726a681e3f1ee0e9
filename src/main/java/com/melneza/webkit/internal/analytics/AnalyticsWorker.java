/*
 * Runs as a periodic WorkManager job, every six hours while the network is connected, that sends
 * pending analytics events through AnalyticsClient.sendPending and maps the outcome to a Result; a
 * failure, a timeout or no started client asks for a retry. enqueueWork and cancelWork manage the
 * one uniquely named job, with toFuture turning their Operations into CompletableFutures.
 */
package com.melneza.webkit.internal.analytics;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.Operation;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The background worker that WorkManager runs while the device is online: it sends the pending
 * analytics events, and asks to be run again when one could not be sent.
 */
public final class AnalyticsWorker extends Worker {
    static final String WORK_NAME = "xbs-analytics";
    private static final long PERIOD_HOURS = 6;
    private static final long SEND_TIMEOUT_MINUTES = 2;

    public AnalyticsWorker(Context context, WorkerParameters parameters) {
        super(context, parameters);
    }

    @Override
    public Result doWork() {
        // Without a started client in this process there is nowhere to send to yet.
        if (!new AvailabilityPredicate().test(getApplicationContext())) {
            return Result.retry();
        }
        try {
            // Waits at most two minutes for the client: true only when every send succeeded, while
            // false means one failed and was kept, so a retry is asked for.
            return AnalyticsClient.sendPending().get(SEND_TIMEOUT_MINUTES, TimeUnit.MINUTES)
                    ? Result.success() : Result.retry();
        } catch (ExecutionException | TimeoutException e) {
            return Result.retry();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return Result.retry();
        }
    }

    static CompletableFuture<Void> enqueueWork(WorkManager workManager) {
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(AnalyticsWorker.class, PERIOD_HOURS, TimeUnit.HOURS)
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build();
        // KEEP leaves an already enqueued job of this name and its schedule as they are, so
        // enabling again does not restart the period.
        return toFuture(workManager.enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request));
    }

    static CompletableFuture<Void> cancelWork(WorkManager workManager) {
        return toFuture(workManager.cancelUniqueWork(WORK_NAME));
    }

    private static CompletableFuture<Void> toFuture(Operation operation) {
        ListenableFuture<Operation.State.SUCCESS> result = operation.getResult();
        CompletableFuture<Void> future = new CompletableFuture<>();
        // Runnable::run runs the listener on the thread that completes the result, and get then
        // returns at once because the result is already done.
        result.addListener(() -> {
            try {
                result.get();
                future.complete(null);
            } catch (ExecutionException e) {
                // Unwraps ExecutionException so the future fails with the operation's own cause.
                future.completeExceptionally(e.getCause());
            } catch (InterruptedException | RuntimeException e) {
                future.completeExceptionally(e);
            }
        }, Runnable::run);
        return future;
    }
}
