/*
 * Stateless ThreadFactory that leaves creating and configuring each thread to
 * AnalyticsClient.newWorkerThread.
 */
package com.melneza.webkit.internal.analytics;

import java.util.concurrent.ThreadFactory;

final class WorkerThreadFactory implements ThreadFactory {
    WorkerThreadFactory() {
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return AnalyticsClient.newWorkerThread(runnable);
    }
}
