/*
 * Predicate that casts its argument to Context and answers with AnalyticsClient.isAvailable; any
 * non-null argument that is not a Context throws ClassCastException.
 */
package com.melneza.webkit.internal.analytics;

import android.content.Context;

import java.util.function.Predicate;

final class AvailabilityPredicate implements Predicate {
    AvailabilityPredicate() {
    }

    @Override
    public boolean test(Object context) {
        return AnalyticsClient.isAvailable((Context)context);
    }
}
