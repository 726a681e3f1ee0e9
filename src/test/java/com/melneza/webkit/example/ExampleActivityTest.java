/*
 * Launches the example activity and idles the main looper so its initialization callback runs. It
 * then checks that the platform child of the activity's WebView was asked to load the page.
 */
package com.melneza.webkit.example;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExampleActivityTest {
    @Test
    public void theExampleShowsItsPage() {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // Without this idle the callback has not run and activity.webView is still null.
        shadowOf(Looper.getMainLooper()).idle();
        // The page load reaches the platform view that the wrapper holds as its first child.
        android.webkit.WebView platform = (android.webkit.WebView) activity.webView.getChildAt(0);
        assertEquals("https://example.org/", shadowOf(platform).getLastLoadedUrl());
    }
}
