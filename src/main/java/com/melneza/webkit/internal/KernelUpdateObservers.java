/*
 * Keeps the latest kernel update status and pushes it to subscribed listeners through the given
 * executor. Every subscriber gets the current status as soon as it subscribes, and again each time
 * a status with a strictly higher revision arrives. Deliveries check whether the subscription is
 * still attached at the moment they run, and exceptions thrown by listeners go to the error
 * handler. Subscribing, updating and detaching all lock the same monitor.
 */
package com.melneza.webkit.internal;

import com.melneza.webkit.KernelUpdateListener;
import com.melneza.webkit.KernelUpdateStatus;
import com.melneza.webkit.KernelUpdateSubscription;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

public final class KernelUpdateObservers {
    private static final short[] ENCODED_STRINGS = {1900, 1897, 1907, 1908, 1893, 1902, 1893, 1906};
    private final Consumer<RuntimeException> errorHandler;
    private final Executor executor;
    private final List<ListenerSubscription> subscriptions = new ArrayList<>();
    /**
     * Never null, and its revision only ever increases.
     */
    private KernelUpdateStatus status;

    public KernelUpdateObservers(KernelUpdateStatus status, Executor executor, Consumer<RuntimeException> errorHandler) {
        this.status = Objects.requireNonNull(status);
        this.executor = Objects.requireNonNull(executor);
        this.errorHandler = Objects.requireNonNull(errorHandler);
    }

    public KernelUpdateStatus getStatus() {
        synchronized (this) {
            return status;
        }
    }

    /**
     * The current status is queued for the new listener while the lock is held, so an update
     * cannot slip in between adding the listener and queuing that first status.
     */
    public KernelUpdateSubscription subscribe(KernelUpdateListener listener) {
        synchronized (this) {
            ListenerSubscription subscription = new ListenerSubscription(Objects.requireNonNull(listener, com.melneza.webkit.internal.chromium.StringDecoder.decode(ENCODED_STRINGS, 0, 8, 1792)));
            subscriptions.add(subscription);
            dispatch(subscription, status);
            return subscription;
        }
    }

    /**
     * With the current revision at 5, a candidate with revision 5 or 4 is dropped and one with
     * revision 6 is accepted and broadcast.
     */
    public void updateStatus(KernelUpdateStatus candidate) {
        synchronized (this) {
            Objects.requireNonNull(candidate);
            long incomingRevision = candidate.getRevision();
            long currentRevision = status.getRevision();
            // Only newer revisions replace the current status.
            if (incomingRevision <= currentRevision) {
                return;
            }

            status = candidate;
            // The loop walks a copy because an executor that runs tasks inline could let a
            // listener detach during the loop. That detach would change the list under the
            // iterator.
            for (ListenerSubscription subscription : new ArrayList<>(subscriptions)) {
                dispatch(subscription, candidate);
            }
        }
    }

    private void dispatch(ListenerSubscription subscription, KernelUpdateStatus statusSnapshot) {
        executor.execute(() -> deliver(subscription, statusSnapshot));
    }

    /**
     * Runs on the executor. Only RuntimeExceptions go to the handler, and Errors propagate to the
     * executor.
     */
    private void deliver(ListenerSubscription subscription, KernelUpdateStatus statusSnapshot) {
        KernelUpdateListener listener = subscription.listenerRef.get();
        // The subscription was detached before delivery.
        if (listener == null) {
            return;
        }

        try {
            listener.onStatusChanged(statusSnapshot);
        } catch (RuntimeException exception) {
            errorHandler.accept(exception);
        }
    }

    /**
     * A handle whose listener reference is cleared on detach, so deliveries already queued are
     * skipped.
     */
    final class ListenerSubscription implements KernelUpdateSubscription {
        final KernelUpdateObservers observers = KernelUpdateObservers.this;
        final AtomicReference<KernelUpdateListener> listenerRef;

        ListenerSubscription(KernelUpdateListener listener) {
            listenerRef = new AtomicReference<>(listener);
        }

        @Override
        public void detach() {
            synchronized (observers) {
                // The reference is cleared under the outer monitor, so any update that starts
                // after detach neither queues for this listener nor delivers to it.
                listenerRef.set(null);
                subscriptions.remove(this);
            }
        }
    }
}
