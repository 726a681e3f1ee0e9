/*
 * Action that captures a client, a listener, an EventLog.Entry, a SessionTracker.Session and a
 * tag, and when run hands them to AnalyticsClient.recordSession in that same order. The
 * constructor only stores its arguments, so none of them is checked before recordSession receives
 * it.
 */
package com.melneza.webkit.internal.analytics;

final class RecordSessionAction implements AnalyticsClient.Action {
    private final AnalyticsClient owner;
    private final AnalyticsClient.Listener listener;
    private final EventLog.Entry entry;
    private final SessionTracker.Session session;
    private final String tag;

    RecordSessionAction(AnalyticsClient owner, AnalyticsClient.Listener listener, EventLog.Entry entry, SessionTracker.Session session, String tag) {
        this.owner = owner;
        this.listener = listener;
        this.entry = entry;
        this.session = session;
        this.tag = tag;
    }

    @Override
    public void run() {
        AnalyticsClient.recordSession(this.owner, this.listener, this.entry, this.session, this.tag);
    }
}
