/*
 * Checks that the wrapper WebView delegates to an android.webkit.WebView held as its first child.
 * Platform callbacks are translated into the app's WebViewClient, WebChromeClient and
 * DownloadListener, with the wrapper passed as the view. Setup initializes the runtime in AUTO
 * mode and idles the main looper so initialization finishes. It then builds and shows the wrapper
 * and keeps its platform child and Robolectric shadow. Tests call the platform clients the wrapper
 * registered on that shadow, as the engine would, and compare what reached the app's callbacks in
 * the shared events list.
 */
package com.melneza.webkit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.webkit.ValueCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {
    /**
     * A single list for all callbacks, so each assertion checks which callbacks fired and in what
     * order.
     */
    private final List<Object> events = new ArrayList<>();
    private WebView webView;
    private android.webkit.WebView platform;
    private ShadowWebView shadow;

    @Before
    public void showWebView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A failed initialization throws from the callback, which fails setup instead of letting
        // tests run on an uninitialized runtime.
        XbsRuntime.initialize(activity, new XbsConfig(EngineMode.AUTO), new InitializationCallback() {
            @Override
            public void onSuccess(InitializationResult result) {
            }

            @Override
            public void onFailure(InitializationError error) {
                throw new AssertionError(error.getFailure());
            }
        });
        // The initialization callbacks are posted to the main looper, so idling here finishes
        // initialization before the WebView is constructed.
        shadowOf(Looper.getMainLooper()).idle();
        webView = new WebView(activity);
        activity.setContentView(webView);
        // The wrapper's first child is the platform view it drives; the cast fails if the engine
        // put another view type there.
        platform = (android.webkit.WebView) webView.getChildAt(0);
        shadow = shadowOf(platform);
    }

    @Test
    public void pageCallbacksReachTheAppsWebViewClient() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                events.add(view == webView ? "override " + url : "wrong view");
                // Returns true only for tel: URLs, so the platform calls below show the app's
                // answer being passed back.
                return url.startsWith("tel:");
            }

            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                events.add("started " + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                events.add("finished " + url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                events.add(errorCode + " " + description + " " + failingUrl);
            }
        });
        // Both the URL and the extra headers are expected to reach the platform loadUrl unchanged.
        webView.loadUrl("https://example.org/", Map.of("X-Test", "1"));
        assertEquals("https://example.org/", shadow.getLastLoadedUrl());
        assertEquals(Map.of("X-Test", "1"), shadow.getLastAdditionalHttpHeaders());

        // Taken from the shadow so the test calls the exact client the wrapper installed on the
        // platform view.
        android.webkit.WebViewClient client = shadow.getWebViewClient();
        client.onPageStarted(platform, "https://example.org/", null);
        client.onPageFinished(platform, "https://example.org/");
        // The platform's request-based overload is delivered to the app's String overload with the
        // request's URL.
        assertTrue(client.shouldOverrideUrlLoading(platform, request("tel:123", true)));
        assertFalse(client.shouldOverrideUrlLoading(platform, request("https://example.org/a", true)));
        // The main-frame error reaches the app's error callback as code, description and URL. The
        // sub-resource error on the next line is expected to produce no event, since the list
        // below ends with the "-2" entry.
        client.onReceivedError(platform, request("https://example.org/b", true), error(-2, "lookup"));
        client.onReceivedError(platform, request("https://example.org/c.png", false), error(-6, "connect"));
        assertEquals(List.of("started https://example.org/", "finished https://example.org/",
                "override tel:123", "override https://example.org/a",
                "-2 lookup https://example.org/b"), events);
    }

    @Test
    public void javascriptResultsReachTheCallbackUntilTheViewIsDestroyed() {
        // events::add is the result callback, so JavaScript results land in the shared list.
        webView.evaluateJavascript("1 + 1", events::add);
        assertEquals("1 + 1", shadow.getLastEvaluatedJavascript());
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue("2");
        // Keeps the platform callback so that a result can be delivered after the view is
        // destroyed.
        ValueCallback<String> platformCallback = shadow.getLastEvaluatedJavascriptCallback();

        webView.destroy();
        assertTrue(shadow.wasDestroyCalled());
        // The late value arrives after destroy and reaches the app as null, not "late", as the
        // expected list shows.
        platformCallback.onReceiveValue("late");
        assertEquals(java.util.Arrays.asList("2", null), events);
        // After destroy, calls on the wrapper throw IllegalStateException instead of reaching the
        // platform view.
        assertThrows(IllegalStateException.class, () -> webView.evaluateJavascript("3", events::add));
        assertThrows(IllegalStateException.class, () -> webView.loadUrl("https://example.org/"));
    }

    @Test
    public void chromeCallbacksReachTheAppsWebChromeClient() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                events.add("progress " + newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                events.add("title " + title);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage message) {
                // The source URL is left out, so the expected entry is "ERROR boom 7".
                events.add(message.messageLevel() + " " + message.message() + " " + message.lineNumber());
                return true;
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                events.add("permission " + request.getOrigin());
                // Grants only the first resource the page asked for, here "camera".
                request.grant(new String[] {request.getResources()[0]});
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Allows the origin without retaining the decision, so the platform callback below
                // records "true".
                callback.invoke(origin, true, false);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                // The cancel is checked through the shadow and adds nothing to dialogs, which
                // holds only the alert and the prompt.
                result.cancel();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // The answer is the default value with "!" appended: "x" becomes "x!".
                result.confirm(defaultValue + "!");
                return true;
            }
        });
        android.webkit.WebChromeClient chrome = shadow.getWebChromeClient();
        chrome.onProgressChanged(platform, 40);
        chrome.onReceivedTitle(platform, "Example");
        assertTrue(chrome.onConsoleMessage(new android.webkit.ConsoleMessage(
                "boom", "https://example.org/app.js", 7, android.webkit.ConsoleMessage.MessageLevel.ERROR)));

        List<String> granted = new ArrayList<>();
        chrome.onPermissionRequest(permission(granted, "camera", "microphone"));
        chrome.onGeolocationPermissionsShowPrompt("https://example.org",
                (origin, allow, retain) -> granted.add("geolocation " + origin + " " + allow));

        List<String> dialogs = new ArrayList<>();
        // Records each completed dialog's boolean result, plus the entered string for prompts, so
        // the alert gives "true" and the prompt "true x!".
        android.webkit.JsResult.ResultReceiver receiver = result -> dialogs.add(result.getResult()
                + (result instanceof android.webkit.JsPromptResult ? " " + ((android.webkit.JsPromptResult) result).getStringResult() : ""));
        assertTrue(chrome.onJsAlert(platform, "u", "hi", new android.webkit.JsResult(receiver)));
        android.webkit.JsResult confirm = new android.webkit.JsResult(receiver);
        assertTrue(chrome.onJsConfirm(platform, "u", "sure?", confirm));
        assertTrue(shadowOf(confirm).wasCancelled());
        assertTrue(chrome.onJsPrompt(platform, "u", "name?", "x", new android.webkit.JsPromptResult(receiver)));

        assertEquals(List.of("progress 40", "title Example", "ERROR boom 7", "permission https://example.org"), events);
        assertEquals(List.of("granted camera", "geolocation https://example.org true"), granted);
        assertEquals(List.of("true", "true x!"), dialogs);
    }

    @Test
    public void aGrantOutsideWhatThePageAskedForIsDenied() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // "location" is not among the resources the page requested below.
                request.grant(new String[] {"camera", "location"});
            }
        });
        List<String> answers = new ArrayList<>();
        shadow.getWebChromeClient().onPermissionRequest(permission(answers, "camera"));
        // A grant that includes anything outside the request denies the whole request, rather than
        // granting the overlapping "camera".
        assertEquals(List.of("denied"), answers);
    }

    @Test
    public void aNewWindowOpensInTheWebViewTheAppChose() {
        // A second wrapper on the same context serves as the popup the app hands back.
        WebView popup = new WebView(webView.getContext());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, android.os.Message resultMsg) {
                ((WebView.WebViewTransport) resultMsg.obj).setWebView(popup);
                resultMsg.sendToTarget();
                return true;
            }
        });
        android.webkit.WebView.WebViewTransport transport = platform.new WebViewTransport();
        // The opener handler records the message object, so the test can see which transport was
        // sent.
        android.os.Handler opener = new android.os.Handler(Looper.getMainLooper(), message -> events.add(message.obj));
        assertTrue(shadow.getWebChromeClient().onCreateWindow(platform, false, true, opener.obtainMessage(0, transport)));
        // sendToTarget only posts the message; idling delivers it to the opener.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(transport), events);
        // The platform transport holds the popup's platform child, not the wrapper itself.
        assertSame(popup.getChildAt(0), transport.getWebView());
    }

    @Test
    public void downloadsReachTheDownloadListener() {
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) ->
                events.add(url + " " + mimetype + " " + contentLength));
        // The listener's entry keeps only URL, MIME type and length, so "ua" and "attachment" do
        // not appear in the expected string.
        shadow.getDownloadListener().onDownloadStart("https://example.org/f.zip", "ua", "attachment", "application/zip", 12);
        assertEquals(List.of("https://example.org/f.zip application/zip 12"), events);
    }

    @Test
    public void settingsLandOnThePlatformWebSettings() {
        WebSettings settings = webView.getSettings();
        // Values set through the wrapper are read back from the platform settings and then from
        // the wrapper, so writes go through and getters report the platform's values.
        settings.setJavaScriptEnabled(true);
        settings.setUserAgentString("agent/1");
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setTextZoom(150);
        android.webkit.WebSettings target = platform.getSettings();
        assertTrue(target.getJavaScriptEnabled());
        assertEquals("agent/1", target.getUserAgentString());
        assertEquals(android.webkit.WebSettings.LOAD_NO_CACHE, target.getCacheMode());
        assertEquals(150, target.getTextZoom());
        assertTrue(settings.getJavaScriptEnabled());
        assertEquals("agent/1", settings.getUserAgentString());
        assertEquals(150, settings.getTextZoom());
        // Web authentication is unsupported here: the query reports false and the setter throws
        // rather than silently ignoring the value.
        assertFalse(settings.isWebAuthenticationSupported());
        assertThrows(UnsupportedOperationException.class, () -> settings.setWebAuthenticationSupport(1));
    }

    /**
     * A minimal request stub in which only the URL and the main-frame flag vary; every other field
     * is fixed.
     */
    private static android.webkit.WebResourceRequest request(String url, boolean mainFrame) {
        return new android.webkit.WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return mainFrame; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    private static android.webkit.WebResourceError error(int code, String description) {
        return new android.webkit.WebResourceError() {
            @Override public int getErrorCode() { return code; }
            @Override public CharSequence getDescription() { return description; }
        };
    }

    /**
     * A permission stub that records a grant as "granted " plus the comma-joined resources, or a
     * denial as "denied".
     */
    private static android.webkit.PermissionRequest permission(List<String> answers, String... resources) {
        return new android.webkit.PermissionRequest() {
            @Override public Uri getOrigin() { return Uri.parse("https://example.org"); }
            @Override public String[] getResources() { return resources; }
            @Override public void grant(String[] granted) { answers.add("granted " + String.join(",", granted)); }
            @Override public void deny() { answers.add("denied"); }
        };
    }
}
