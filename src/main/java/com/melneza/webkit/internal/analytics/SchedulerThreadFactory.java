/*
 * Stateless ThreadFactory that leaves creating and configuring each thread entirely to
 * AnalyticsClient.newSchedulerThread.
 */
package com.melneza.webkit.internal.analytics;

import java.util.concurrent.ThreadFactory;

final class SchedulerThreadFactory implements ThreadFactory {
    SchedulerThreadFactory() {
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return AnalyticsClient.newSchedulerThread(runnable);
    }
}
