/*
 * Action that stores a client, a JSON payload, an event name and an extra string, and passes them
 * to AnalyticsClient.submitEvent when run. Here the payload comes before the event name, in both
 * the constructor and the call.
 */
package com.melneza.webkit.internal.analytics;

import org.json.JSONObject;

final class SubmitEventAction implements AnalyticsClient.Action {
    private final AnalyticsClient owner;
    private final JSONObject payload;
    private final String eventName;
    private final String extra;

    SubmitEventAction(AnalyticsClient owner, JSONObject payload, String eventName, String extra) {
        this.owner = owner;
        this.payload = payload;
        this.eventName = eventName;
        this.extra = extra;
    }

    @Override
    public void run() {
        AnalyticsClient.submitEvent(this.owner, this.payload, this.eventName, this.extra);
    }
}
