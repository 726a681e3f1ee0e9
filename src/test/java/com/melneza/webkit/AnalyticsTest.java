/*
 * Checks that analytics refuses events before the runtime starts and, once startWith has started
 * it against a local AnalyticsCollector, sends logged events only on flush. The NAME_ASCENDING
 * order runs a_ before b_, so the first test still sees the runtime unstarted. byName parses what
 * the collector received, and warnings counts logged refusals.
 */
package com.melneza.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import collector.AnalyticsCollector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs in a JVM of its own: the runtime, and with it analytics, starts once per process. The JDK's
 * TLS talks to the collector; Robolectric's Conscrypt provider breaks its EC groups.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AnalyticsTest {
    /** Starts the runtime with the collector as the app's control service. */
    public static void startWith(AnalyticsCollector collector) throws Exception {
        // New HttpsURLConnection instances use the collector's TLS context, so delivery can reach
        // the collector.
        HttpsURLConnection.setDefaultSSLSocketFactory(collector.clientContext().getSocketFactory());
        KernelDeliveryConfig delivery = KernelDeliveryConfig.builder()
                .controlServiceUrl(collector.url()).applicationId("app-1").channel("stable").build();
        // Starts in SYSTEM engine mode with the collector as control service; a failure throws
        // from the callback and fails the test.
        XbsRuntime.initialize(RuntimeEnvironment.getApplication(), new XbsConfig(EngineMode.SYSTEM, delivery),
                new InitializationCallback() {
                    @Override
                    public void onSuccess(InitializationResult result) {
                    }

                    @Override
                    public void onFailure(InitializationError error) {
                        throw new AssertionError(error.getFailure());
                    }
                });
        // Runs the callbacks that initialize posted to the main thread before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The events the collector kept, by name. */
    public static Map<String, JSONObject> byName(List<AnalyticsCollector.Request> requests) throws Exception {
        Map<String, JSONObject> events = new HashMap<>();
        for (AnalyticsCollector.Request request : requests) {
            JSONObject event = new JSONObject(request.body);
            // Each body's id must match the eventId the collector recorded for that request.
            assertEquals(event.getString("id"), request.eventId);
            // Events that share a name overwrite each other, so the map keeps the last one for
            // each name.
            events.put(event.getString("name"), event);
        }
        return events;
    }

    private static int warnings(String exceptionName) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Counts only warnings whose message contains the exception class name, e.g.
            // java.lang.IllegalStateException.
            if (item.type == Log.WARN && item.msg.contains(exceptionName)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void a_eventsBeforeTheStartOrWithoutNameAreRefusedAndLogged() {
        // Before the start both calls are refused and logged, not thrown: logEvent and flush give
        // one IllegalStateException warning each, hence 2.
        Analytics.logEvent("opened");
        Analytics.flush();
        assertEquals(2, warnings(IllegalStateException.class.getName()));

        // An empty name and a null name each give one IllegalArgumentException warning, hence 2.
        Analytics.logEvent("");
        Analytics.logEvent(null, new Bundle());
        assertEquals(2, warnings(IllegalArgumentException.class.getName()));
    }

    @Test
    public void b_loggedEventsReachTheCollectorWhenFlushed() throws Exception {
        try (AnalyticsCollector collector = new AnalyticsCollector()) {
            startWith(collector);
            Bundle params = new Bundle();
            params.putString("item", "book");
            params.putInt("count", 2);
            Analytics.logEvent("purchase", params);
            Analytics.logEvent("share");
            // Waits briefly for one request and expects none, because events stay queued until
            // flush.
            assertTrue("nothing is sent before the flush", collector.await(1, 300).isEmpty());

            Analytics.flush();
            Map<String, JSONObject> events = byName(collector.await(3, 10_000));
            // Two events were logged but three names arrive, so the runtime sends one event of its
            // own alongside them.
            assertEquals(3, events.size());
            JSONObject purchase = events.get("purchase");
            assertEquals("book", purchase.getJSONObject("params").getString("item"));
            assertEquals(2, purchase.getJSONObject("params").getInt("count"));
            // An event logged without a bundle still carries an empty params object.
            assertEquals(0, events.get("share").getJSONObject("params").length());
            assertEquals("app-1", purchase.getString("application"));
            // Both logged events carry the same session value.
            assertEquals(purchase.getString("session"), events.get("share").getString("session"));
            // Awaiting with a zero wait returns the requests already kept; the first of them went
            // to the events path.
            assertTrue(collector.await(3, 0).get(0).path.endsWith("/analytics/events"));
        }
    }
}
