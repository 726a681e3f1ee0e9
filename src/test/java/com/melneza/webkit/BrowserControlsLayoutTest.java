/*
 * Checks that when the engine cannot provide browser controls, BrowserControlsLayout reports the
 * web view and a message to its error listener through the main looper. It also checks that the
 * layout leaves the controls fully shown.
 */
package com.melneza.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowserControlsLayoutTest {
    @Test
    public void anEngineWithoutBrowserControlsReachesTheErrorListenerAndKeepsTheControlsShown() {
        SystemRuntime.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BrowserControlsLayout layout = new BrowserControlsLayout(activity);
        List<Object> errors = new ArrayList<>();
        layout.setOnErrorListener((view, message) -> {
            errors.add(view);
            errors.add(message);
        });
        WebView webView = new WebView(activity);
        View top = new View(activity);
        layout.setContent(webView, top, new View(activity), new BrowserControlsConfig(56, 0, 48, 0, true));
        activity.setContentView(layout);
        assertTrue("errors arrive through the main looper", errors.isEmpty());
        // Idling the main looper delivers the queued error to the listener.
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(webView, errors.get(0));
        assertNotNull(errors.get(1));
        // The top view is not moved, and the web view stays 56 down, the first value in the
        // config, so the controls stay visible.
        assertEquals(0f, top.getTranslationY(), 0f);
        assertEquals(56f, webView.getTranslationY(), 0f);
    }
}
