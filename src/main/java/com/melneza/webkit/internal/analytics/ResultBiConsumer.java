/*
 * BiConsumer fixed to a client and a boolean that casts its two arguments to AnalyticsStatus and
 * Throwable and passes them, with the stored values, to AnalyticsClient.handleResult; null
 * arguments pass the casts, and other types throw ClassCastException.
 */
package com.melneza.webkit.internal.analytics;

import java.util.function.BiConsumer;

final class ResultBiConsumer implements BiConsumer {
    private final AnalyticsClient owner;
    private final boolean flag;

    ResultBiConsumer(AnalyticsClient owner, boolean flag) {
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public void accept(Object status, Object error) {
        AnalyticsClient.handleResult(this.owner, this.flag, (AnalyticsClient.AnalyticsStatus)status, (Throwable)error);
    }
}
