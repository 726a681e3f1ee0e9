/*
 * Action holding a client, an event name, a JSON payload, a listener, an extra string and a suffix
 * string, all passed in constructor order to AnalyticsClient.sendPayload when run. Unlike
 * SendEventAction it carries a suffix instead of an EventLog.Entry, and it stores the payload by
 * reference.
 */
package com.melneza.webkit.internal.analytics;

import org.json.JSONObject;

final class SendPayloadAction implements AnalyticsClient.Action {
    private final AnalyticsClient owner;
    private final String eventName;
    private final JSONObject payload;
    private final AnalyticsClient.Listener listener;
    private final String extra;
    private final String suffix;

    SendPayloadAction(AnalyticsClient owner, String eventName, JSONObject payload, AnalyticsClient.Listener listener, String extra, String suffix) {
        this.owner = owner;
        this.eventName = eventName;
        this.payload = payload;
        this.listener = listener;
        this.extra = extra;
        this.suffix = suffix;
    }

    @Override
    public void run() {
        AnalyticsClient.sendPayload(this.owner, this.eventName, this.payload, this.listener, this.extra, this.suffix);
    }
}
