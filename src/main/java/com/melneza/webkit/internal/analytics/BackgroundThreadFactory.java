/*
 * Stateless ThreadFactory that leaves creating and configuring each thread entirely to
 * AnalyticsClient.newBackgroundThread.
 */
package com.melneza.webkit.internal.analytics;

import java.util.concurrent.ThreadFactory;

final class BackgroundThreadFactory implements ThreadFactory {
    BackgroundThreadFactory() {
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return AnalyticsClient.newBackgroundThread(runnable);
    }
}
