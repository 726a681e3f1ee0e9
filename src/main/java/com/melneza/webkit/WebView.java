package com.melneza.webkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.melneza.webkit.internal.BrowserControlsBackend;
import com.melneza.webkit.internal.BrowserSession;
import com.melneza.webkit.internal.DelegatingWebSettings;
import com.melneza.webkit.internal.EngineBackend;
import com.melneza.webkit.internal.EngineInitializationException;
import com.melneza.webkit.internal.EngineProfileStore;
import com.melneza.webkit.internal.LoadStateMachine;
import com.melneza.webkit.internal.PopupWindowBridge;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The view an app puts on screen. It shows the view of the backend that the runtime's engine
 * created for it and forwards each call to that backend; XbsRuntime must be initialized first.
 * loadUrl and evaluateJavascript may be called from any thread and run on the main thread; every
 * other call belongs on the main thread. After destroy, every call but destroy and isDestroyed
 * throws IllegalStateException.
 */
public class WebView extends FrameLayout {
    private final BrowserSession session;
    private final EngineBackend backend;
    private final LoadStateMachine lifecycle = new LoadStateMachine(false);
    private final Runnable requireUsable = new EnsureReadyRunnable(lifecycle);
    private final WebSettings settings = new DelegatingWebSettings(new WebViewSettingsSupplier(this));
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile WebViewClient webViewClient;
    private boolean claimedAsWindow;

    public WebView(Context context) {
        this(context, (AttributeSet) null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, null);
    }

    /**
     * A WebView of one profile: its pages keep that profile's cookies, storage and environment.
     * An engine without profiles gives it the default profile.
     */
    public WebView(Context context, String profileId) {
        this(context, null, Objects.requireNonNull(profileId));
    }

    private WebView(Context context, AttributeSet attrs, String profileId) {
        super(context, attrs);
        session = XbsRuntime.defaultSession();
        try {
            backend = profileId == null ? session.engine.create(this) : session.engine.create(this, profileId);
        } catch (EngineInitializationException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        addView(backend.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        PopupWindowBridge.register(this, new PopupWindowBridge.Access() {
            @Override
            public EngineBackend backend() {
                return backend;
            }

            @Override
            public void claim() {
                if (claimedAsWindow) {
                    throw new IllegalStateException("This WebView already holds a new window");
                }
                claimedAsWindow = true;
            }
        });
    }

    /**
     * Carries the WebView that an app chooses for a new window in
     * WebChromeClient.onCreateWindow: set it, then send the message.
     */
    public class WebViewTransport {
        private WebView target;

        public synchronized void setWebView(WebView webView) {
            target = webView;
        }

        public synchronized WebView getWebView() {
            return target;
        }
    }

    public void loadUrl(String url) {
        loadUrl(url, null);
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        runOnMainThread(new WebViewLoadRunnable(this, webViewClient, backend(), url, additionalHttpHeaders));
    }

    public void loadData(String data, String mimeType, String encoding) {
        backend().loadData(data, mimeType, encoding);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        backend().loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    /** The result reaches resultCallback on the main thread; it is null if the view was destroyed first. */
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        requireUsable.run();
        runOnMainThread(new WebViewScriptRunnable(this, script, resultCallback));
    }

    public void addJavascriptInterface(Object object, String name) {
        backend().addJavascriptInterface(object, name);
    }

    public void removeJavascriptInterface(String name) {
        backend().removeJavascriptInterface(name);
    }

    public void goBack() {
        backend().goBack();
    }

    public void goForward() {
        backend().goForward();
    }

    public void goBackOrForward(int steps) {
        backend().goBackOrForward(steps);
    }

    public boolean canGoBack() {
        return backend().canGoBack();
    }

    public boolean canGoForward() {
        return backend().canGoForward();
    }

    public boolean canGoBackOrForward(int steps) {
        return backend().canGoBackOrForward(steps);
    }

    public void reload() {
        backend().reload();
    }

    public void stopLoading() {
        backend().stopLoading();
    }

    public void clearCache(boolean includeDiskFiles) {
        backend().clearCache(includeDiskFiles);
    }

    public void clearHistory() {
        backend().clearHistory();
    }

    public String getUrl() {
        return backend().getUrl();
    }

    public String getOriginalUrl() {
        return backend().getOriginalUrl();
    }

    public String getTitle() {
        return backend().getTitle();
    }

    public int getProgress() {
        return backend().getProgress();
    }

    public void onPause() {
        backend().onPause();
    }

    public void onResume() {
        backend().onResume();
    }

    public void pauseTimers() {
        backend().pauseTimers();
    }

    public void resumeTimers() {
        backend().resumeTimers();
    }

    public void setWebViewClient(WebViewClient client) {
        backend().setWebViewClient(client);
        webViewClient = client;
    }

    public void setWebChromeClient(WebChromeClient client) {
        backend().setWebChromeClient(client);
    }

    public void setDownloadListener(DownloadListener listener) {
        backend().setDownloadListener(listener);
    }

    /** Always reaches the settings of this view's current backend. */
    public WebSettings getSettings() {
        requireUsable.run();
        return settings;
    }

    /** Turns on debugging of web contents through the runtime's engine; the engine may refuse it. */
    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        XbsRuntime.defaultSession().engine.setWebContentsDebuggingEnabled(enabled);
    }

    public void destroy() {
        if (isDestroyed()) {
            return;
        }
        lifecycle.activate();
        try {
            PopupWindowBridge.unregister(this);
            removeAllViews();
            backend.destroy();
        } finally {
            lifecycle.complete();
        }
    }

    public boolean isDestroyed() {
        return lifecycle.isCompleted();
    }

    public String getProfileId() {
        return backend().getProfileId();
    }

    /**
     * Deletes a profile; the engine's profile store answers callback, or UNSUPPORTED arrives on the
     * main thread when the engine has none.
     */
    public static void deleteProfile(String profileId, ValueCallback<ProfileOperationResult> callback) {
        EngineProfileStore store = profileStore(callback);
        if (store != null) {
            store.delete(profileId, callback);
        }
    }

    /**
     * Unloads a profile that no WebView uses; the engine's profile store answers callback, or
     * UNSUPPORTED arrives on the main thread when the engine has none.
     */
    public static void unloadProfile(String profileId, ValueCallback<ProfileOperationResult> callback) {
        EngineProfileStore store = profileStore(callback);
        if (store != null) {
            store.unload(profileId, callback);
        }
    }

    /** The engine's profiles; none when the engine has no profiles. */
    public static List<ProfileInfo> listProfiles() {
        try {
            return XbsRuntime.defaultSession().engine.getProfileStore().listProfiles();
        } catch (UnsupportedOperationException e) {
            return Collections.emptyList();
        }
    }

    public static void getProfileEnv(String profileId, ValueCallback<ProfileEnvResult> callback) {
        EngineProfileStore store = profileStore(envResult(callback));
        if (store != null) {
            store.getEnv(profileId, callback);
        }
    }

    /**
     * Replaces a profile's environment, if it is still at clientVersion and its env key state is
     * the one expected; the engine's profile store answers callback with the new version, or
     * UNSUPPORTED arrives on the main thread when the engine has none.
     */
    public static void updateProfileEnv(String profileId, long clientVersion, ProfileNoiseSettings noiseSettings,
            boolean expectedEnvKeyInitialized, RequestedWithHeaderMode requestedWithHeaderMode,
            ProfileDeviceSettings deviceSettings, ProxyConfig proxyConfig, ValueCallback<ProfileEnvResult> callback) {
        EngineProfileStore store = profileStore(envResult(callback));
        if (store != null) {
            store.updateEnv(profileId, clientVersion, noiseSettings, expectedEnvKeyInitialized,
                    requestedWithHeaderMode, deviceSettings, proxyConfig, callback);
        }
    }

    /** The engine's profile store, or null when it has none; callback then hears UNSUPPORTED. */
    private static EngineProfileStore profileStore(ValueCallback<ProfileOperationResult> callback) {
        try {
            return XbsRuntime.defaultSession().engine.getProfileStore();
        } catch (UnsupportedOperationException e) {
            deliver(callback, ProfileOperationResult.Code.UNSUPPORTED, e.getMessage());
            return null;
        }
    }

    private static ValueCallback<ProfileOperationResult> envResult(ValueCallback<ProfileEnvResult> callback) {
        return result -> callback.onReceiveValue(new ProfileEnvResult(result, 0, false, null, null, null, null));
    }

    private static void deliver(ValueCallback<ProfileOperationResult> callback, ProfileOperationResult.Code code, String message) {
        new Handler(Looper.getMainLooper()).post(new DeliverResultRunnable(callback, code, message));
    }

    static void deliverResult(ValueCallback callback, ProfileOperationResult.Code code, String message) {
        callback.onReceiveValue(new ProfileOperationResult(code, message));
    }

    /** The engine's browser controls for this view, or null when it has none. */
    BrowserControlsBackend browserControlsBackend() {
        return backend().getBrowserControlsBackend();
    }

    BrowserSession sessionForCookieManager() {
        return session;
    }

    EngineBackend backendForCookieManager() {
        return backend();
    }

    private EngineBackend backend() {
        requireUsable.run();
        return backend;
    }

    private void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    /**
     * A load that was queued off the main thread and finds the view destroyed is reported to the
     * client that was set when it was asked for.
     */
    static void runLoad(WebView view, WebViewClient client,
            EngineBackend backend, String url, Map<String, String> headers) {
        if (view.isDestroyed()) {
            if (client != null) {
                client.onReceivedError(view, WebViewClient.ERROR_UNKNOWN, "The WebView was destroyed before the load ran", url);
            }
            return;
        }
        if (headers == null) {
            backend.loadUrl(url);
        } else {
            backend.loadUrl(url, headers);
        }
    }

    static void runEvaluateJavascript(WebView view, String script, ValueCallback<String> callback) {
        EngineBackend backend = view.backend;
        if (view.isDestroyed()) {
            view.mainHandler.post(new WebViewBackendRunnable(view, callback, backend));
            return;
        }
        backend.evaluateJavascript(script, callback == null ? null : new WebViewValueCallback(view, backend, callback));
    }

    /** A script result whose backend is gone answers null, on the main thread. */
    static void answerNullResult(WebView view, ValueCallback<String> callback, EngineBackend backend) {
        if (callback != null) {
            callback.onReceiveValue(null);
        }
    }

    /** A result that arrives after the backend was destroyed answers null. */
    static void deliverScriptResult(WebView view, EngineBackend backend,
            ValueCallback<String> callback, String value) {
        callback.onReceiveValue(backend.isDestroyed() ? null : value);
    }

    static Object backendSettings(WebView view) {
        return view.backend().getSettings();
    }
}
