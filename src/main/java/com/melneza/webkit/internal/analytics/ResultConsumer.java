/*
 * Stateless Consumer that casts each value to Boolean and hands it to the static
 * AnalyticsClient.onResult.
 */
package com.melneza.webkit.internal.analytics;

import java.util.function.Consumer;

final class ResultConsumer implements Consumer {
    ResultConsumer() {
    }

    @Override
    public void accept(Object result) {
        AnalyticsClient.onResult((Boolean)result);
    }
}
