/*
 * Checks that CookieManager works before the runtime starts by writing to the platform cookie
 * store, and that the manager obtained after the start shares that store both ways. It also checks
 * that constructing a WebView is refused until the start and that removing all cookies empties the
 * store.
 */
package com.melneza.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Runs in a JVM of its own (surefire reuseForks=false), so it sees the runtime before its start. */
@RunWith(RobolectricTestRunner.class)
public class CookieManagerTest {
    @Test
    public void cookiesWorkBeforeAndAfterTheStartAndWebViewsWaitForIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Constructing a WebView before initialize throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> new WebView(activity));

        CookieManager unbound = CookieManager.getInstance();
        assertSame(unbound, CookieManager.getInstance());
        unbound.setCookie("https://example.org", "a=1");
        // A cookie set through the unbound manager is visible through the platform manager.
        assertEquals("a=1", android.webkit.CookieManager.getInstance().getCookie("https://example.org"));

        List<InitializationResult> results = new ArrayList<>();
        XbsRuntime.initialize(activity, new XbsConfig(EngineMode.SYSTEM), new InitializationCallback() {
            @Override
            public void onSuccess(InitializationResult result) {
                results.add(result);
            }

            @Override
            public void onFailure(InitializationError error) {
                throw new AssertionError(error.getFailure());
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Idling delivers the success callback; a SYSTEM mode start is not a fallback.
        assertFalse(results.get(0).isFallback());

        CookieManager bound = CookieManager.getInstance();
        // After the start getInstance returns a different, bound manager, yet it still sees the
        // cookie set before the start.
        assertNotSame(unbound, bound);
        assertEquals("a=1", bound.getCookie("https://example.org"));
        bound.setCookie("https://example.org", "b=2");
        // Uses contains rather than equals because the cookie string now also holds a=1.
        assertTrue(unbound.getCookie("https://example.org").contains("b=2"));

        WebView webView = new WebView(activity);
        CookieManager forView = CookieManager.getInstance(webView);
        // Reaches the platform only when the view's profile is the manager's (Robolectric keeps no value).
        forView.setAcceptThirdPartyCookies(webView, true);

        // removeAllCookies completes asynchronously, so the looper is idled before checking.
        forView.removeAllCookies(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(bound.hasCookies());
        assertNull(bound.getCookie("https://example.org"));
    }
}
