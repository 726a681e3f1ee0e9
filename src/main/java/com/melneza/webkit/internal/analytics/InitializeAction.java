/*
 * Action that captures what AnalyticsClient.initialize is called with: the client, an Android
 * Context, a KernelDeliveryConfig and a tag string. When run it forwards them in that order.
 * Nothing is checked or copied here, so a null argument reaches initialize as given.
 */
package com.melneza.webkit.internal.analytics;

import android.content.Context;

import com.melneza.webkit.KernelDeliveryConfig;

final class InitializeAction implements AnalyticsClient.Action {
    private final AnalyticsClient owner;
    private final Context appContext;
    private final KernelDeliveryConfig deliveryConfig;
    private final String tag;

    InitializeAction(AnalyticsClient owner, Context appContext, KernelDeliveryConfig deliveryConfig, String tag) {
        this.owner = owner;
        this.appContext = appContext;
        this.deliveryConfig = deliveryConfig;
        this.tag = tag;
    }

    @Override
    public void run() {
        AnalyticsClient.initialize(this.owner, this.appContext, this.deliveryConfig, this.tag);
    }
}
