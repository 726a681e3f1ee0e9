/*
 * Captures a client and a JSON config at construction and, when run as an AnalyticsClient.Action,
 * passes both unchanged to AnalyticsClient.applyConfig.
 */
package com.melneza.webkit.internal.analytics;

import org.json.JSONObject;

final class ApplyConfigAction implements AnalyticsClient.Action {
    private final AnalyticsClient owner;
    private final JSONObject config;

    ApplyConfigAction(AnalyticsClient owner, JSONObject config) {
        this.owner = owner;
        this.config = config;
    }

    @Override
    public void run() {
        AnalyticsClient.applyConfig(this.owner, this.config);
    }
}
