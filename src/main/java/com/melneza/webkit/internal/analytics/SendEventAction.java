/*
 * Action that captures a client, an EventLog.Entry, an event name, a JSON payload, a listener and
 * an extra string, and forwards them in that order to AnalyticsClient.sendEvent when run. The
 * payload is held by reference, so changes made to that JSONObject after construction are visible
 * when sendEvent is called.
 */
package com.melneza.webkit.internal.analytics;

import org.json.JSONObject;

final class SendEventAction implements AnalyticsClient.Action {
    private final AnalyticsClient owner;
    private final EventLog.Entry entry;
    private final String eventName;
    private final JSONObject payload;
    private final AnalyticsClient.Listener listener;
    private final String extra;

    SendEventAction(AnalyticsClient owner, EventLog.Entry entry, String eventName, JSONObject payload, AnalyticsClient.Listener listener, String extra) {
        this.owner = owner;
        this.entry = entry;
        this.eventName = eventName;
        this.payload = payload;
        this.listener = listener;
        this.extra = extra;
    }

    @Override
    public void run() {
        AnalyticsClient.sendEvent(this.owner, this.entry, this.eventName, this.payload, this.listener, this.extra);
    }
}
