package com.melneza.webkit.internal.analytics;

import java.util.UUID;

/**
 * Groups events into sessions: a session lasts while events come less than the timeout apart.
 * Only the analytics client's background thread touches it.
 */
final class SessionTracker {
    /** One session; events counts the events recorded in it so far. */
    static final class Session {
        final String id;
        final long start;
        long lastEvent;
        int events;

        Session(String id, long start) {
            this.id = id;
            this.start = start;
            this.lastEvent = start;
        }
    }

    private final long timeoutMillis;
    private Session current;

    SessionTracker(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    /** The session an event at time belongs to: a new one when none is open or it timed out. */
    Session touch(long time) {
        if (current == null || time - current.lastEvent >= timeoutMillis) {
            current = new Session(UUID.randomUUID().toString(), time);
        }
        current.lastEvent = Math.max(current.lastEvent, time);
        return current;
    }

    /** Ends the open session, so that the next event starts a new one. */
    void reset() {
        current = null;
    }
}
