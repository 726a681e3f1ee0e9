/*
 * Action that captures a client, a listener, a JSON payload, a SessionTracker.Session, an event
 * name and an extra string, and forwards them to AnalyticsClient.trackSession when run. The fields
 * list the payload before the listener, but both the constructor and the call take the listener
 * second, so callers must follow the parameter order.
 */
package com.melneza.webkit.internal.analytics;

import org.json.JSONObject;

final class TrackSessionAction implements AnalyticsClient.Action {
    private final AnalyticsClient owner;
    private final JSONObject payload;
    private final AnalyticsClient.Listener listener;
    private final SessionTracker.Session session;
    private final String eventName;
    private final String extra;

    TrackSessionAction(AnalyticsClient owner, AnalyticsClient.Listener listener, JSONObject payload, SessionTracker.Session session, String eventName, String extra) {
        this.owner = owner;
        this.listener = listener;
        this.payload = payload;
        this.session = session;
        this.eventName = eventName;
        this.extra = extra;
    }

    @Override
    public void run() {
        AnalyticsClient.trackSession(this.owner, this.listener, this.payload, this.session, this.eventName, this.extra);
    }
}
