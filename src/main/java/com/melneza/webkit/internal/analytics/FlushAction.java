/*
 * Stateless Action whose run calls the static AnalyticsClient.flush, tied to no client instance.
 */
package com.melneza.webkit.internal.analytics;

final class FlushAction implements AnalyticsClient.Action {
    FlushAction() {
    }

    @Override
    public void run() {
        AnalyticsClient.flush();
    }
}
