/*
 * Wraps one platform android.webkit.WebView behind the EngineBackend interface: most calls go
 * straight to the platform view, while the inner client classes turn each platform callback into a
 * call on the app's public client, passing the public WebView in place of the platform one. Window
 * requests from pages wait in pendingWindows from onCreateWindow until they are sent or dropped.
 * The app's message is handled on the main looper through claimWindow, which posts a
 * WindowRequestTask whose sendClaimedWindow hands the claimed platform view to the platform. The
 * destroyed flag, set by destroy, gates hideCustomView, and destroy runs a SystemEngineBackendTask
 * for each window still pending.
 */
package com.melneza.webkit.internal.system;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;

import com.melneza.webkit.DownloadListener;
import com.melneza.webkit.RenderProcessGoneDetail;
import com.melneza.webkit.WebChromeClient;
import com.melneza.webkit.WebSettings;
import com.melneza.webkit.WebView;
import com.melneza.webkit.WebViewClient;
import com.melneza.webkit.internal.EngineBackend;
import com.melneza.webkit.internal.GeolocationPromptDispatcher;
import com.melneza.webkit.internal.PopupWindowBridge;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The system engine's backend: one android.webkit.WebView per public WebView. Platform callbacks
 * reach the app's clients with the public WebView and the public types (WebkitAdapters).
 */
public final class SystemEngineBackend implements EngineBackend {
    /**
     * The app-facing view; callbacks forwarded to the app's clients pass this view in place of the
     * platform view they received.
     */
    private final WebView publicView;
    /**
     * Created in the constructor with the public view's context and owned by this backend: destroy
     * tears it down, and claimWindow reads it from a claimed backend to hand to the platform.
     */
    private final android.webkit.WebView webView;
    /**
     * Wraps the platform view's settings; getSettings hands out this wrapper rather than the
     * platform settings object.
     */
    private final JournaledWebSettings settings;
    /**
     * Shared by all geolocation prompts of this view; it is cancelled when the chrome client
     * changes and closed on destroy.
     */
    private final GeolocationPromptDispatcher geolocationPrompts = new GeolocationPromptDispatcher();
    /**
     * Runs window work on the main thread; claimWindow and onCreateWindow post their tasks here
     * rather than running them at once.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Window requests added by onCreateWindow and not yet sent or dropped; dropWindowRequest
     * removes entries, and destroy works through whatever remains.
     */
    private final List<WindowRequest> pendingWindows = new ArrayList<>();
    /**
     * Set once by destroy and never cleared; it makes destroy run its work only once and gates
     * hideCustomView.
     */
    private boolean destroyed;

    public SystemEngineBackend(WebView publicView) {
        this.publicView = publicView;
        this.webView = new android.webkit.WebView(publicView.getContext());
        this.settings = new JournaledWebSettings(webView.getSettings());
    }

    public android.webkit.WebView getWebView() {
        return webView;
    }

    @Override public View getView() { return webView; }
    @Override public void onPause() { webView.onPause(); }
    @Override public void onResume() { webView.onResume(); }
    @Override public void pauseTimers() { webView.pauseTimers(); }
    @Override public void resumeTimers() { webView.resumeTimers(); }
    /**
     * The navigation, script and state calls below pass their arguments to the platform view
     * unchanged.
     */
    @Override public void loadUrl(String url) { webView.loadUrl(url); }
    @Override public void loadUrl(String url, Map<String, String> additionalHttpHeaders) { webView.loadUrl(url, additionalHttpHeaders); }
    @Override public void loadData(String data, String mimeType, String encoding) { webView.loadData(data, mimeType, encoding); }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override public void evaluateJavascript(String script, ValueCallback<String> resultCallback) { webView.evaluateJavascript(script, resultCallback); }
    @Override public void addJavascriptInterface(Object object, String name) { webView.addJavascriptInterface(object, name); }
    @Override public void removeJavascriptInterface(String interfaceName) { webView.removeJavascriptInterface(interfaceName); }
    @Override public void goBack() { webView.goBack(); }
    @Override public void goBackOrForward(int steps) { webView.goBackOrForward(steps); }
    @Override public void goForward() { webView.goForward(); }
    @Override public boolean canGoBack() { return webView.canGoBack(); }
    @Override public boolean canGoForward() { return webView.canGoForward(); }
    @Override public boolean canGoBackOrForward(int steps) { return webView.canGoBackOrForward(steps); }
    @Override public void reload() { webView.reload(); }
    @Override public void stopLoading() { webView.stopLoading(); }
    @Override public void clearCache(boolean includeDiskFiles) { webView.clearCache(includeDiskFiles); }
    @Override public void clearHistory() { webView.clearHistory(); }
    @Override public String getUrl() { return webView.getUrl(); }
    @Override public String getOriginalUrl() { return webView.getOriginalUrl(); }
    @Override public String getTitle() { return webView.getTitle(); }
    @Override public int getProgress() { return webView.getProgress(); }

    /** Runs the callback once, when the first page becomes visible. */
    @Override
    public void setFirstVisualCallback(Runnable callback) {
        // The request id passed is 0 and onComplete ignores it, so the callback runs once the
        // platform reports this single visual-state request complete.
        webView.postVisualStateCallback(0, new android.webkit.WebView.VisualStateCallback() {
            @Override
            public void onComplete(long requestId) {
                callback.run();
            }
        });
    }

    /** Any live system backend can take a new window; the platform checks the rest itself. */
    @Override
    public void validatePopupTarget(EngineBackend sourceBackend) {
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    /** Window requests still waiting for the app are dropped, then the platform view goes. */
    @Override
    public void destroy() {
        // A second call returns here, so pending windows, prompts and the platform view are
        // released only once.
        if (destroyed) {
            return;
        }
        // Set before the pending tasks run, so hideCustomView and anything else these tasks reach
        // already sees the backend as destroyed.
        destroyed = true;
        // Iterates over a copy because dropWindowRequest removes entries from pendingWindows while
        // the tasks run.
        for (WindowRequest request : new ArrayList<>(pendingWindows)) {
            new SystemEngineBackendTask(request).run();
        }
        // Pending geolocation prompts are closed before the platform view itself is destroyed.
        geolocationPrompts.close();
        webView.destroy();
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // A null client installs a default platform WebViewClient instead of null, so the previous
        // wrapper and its app client stop receiving calls.
        webView.setWebViewClient(client == null ? new android.webkit.WebViewClient() : new SystemWebViewClient(client));
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // Any geolocation prompt shown through the old client is cancelled before the new client
        // is installed; unlike setWebViewClient, null clears the platform chrome client.
        geolocationPrompts.cancel();
        webView.setWebChromeClient(client == null ? null : new SystemWebChromeClient(client));
    }

    @Override
    public WebSettings getSettings() {
        return settings;
    }

    @Override
    public void setDownloadListener(DownloadListener listener) {
        // Null clears the platform listener; any other listener is wrapped in
        // SystemEngineBackendDownloadListener.
        webView.setDownloadListener(listener == null ? null : new SystemEngineBackendDownloadListener(listener));
    }

    /** Drops a window request: its platform message is never sent, so no window opens. */
    public static void dropWindowRequest(WindowRequest request) {
        // Marking the request finished first makes later sendClaimedWindow and claimWindow calls
        // for it stop early; removing it keeps destroy from handling it again.
        request.finished = true;
        request.opener.pendingWindows.remove(request);
    }

    /**
     * One window a page asked to open (WebChromeClient.onCreateWindow): the platform's result
     * message, and the platform view of the WebView the app chose for it once it is claimed.
     */
    public static final class WindowRequest {
        /**
         * The backend whose page asked for the window; its pendingWindows list holds this request.
         */
        private final SystemEngineBackend opener;
        /**
         * The platform's resultMsg from onCreateWindow; its obj is the platform WebViewTransport
         * that sendClaimedWindow fills in.
         */
        private final Message platformResult;
        /**
         * Null until claimWindow stores the claimed backend's platform view here.
         */
        private android.webkit.WebView target;
        /**
         * True once the request is dropped or sent; sendClaimedWindow and claimWindow both check
         * it first.
         */
        private boolean finished;

        WindowRequest(SystemEngineBackend opener, Message platformResult) {
            this.opener = opener;
            this.platformResult = platformResult;
        }

        /** Hands the claimed view to the platform, which then loads the new window into it. */
        public static void sendClaimedWindow(WindowRequest request) {
            // A request that was already dropped or sent returns here, so the platform message
            // goes out at most once.
            if (request.finished) {
                return;
            }
            // Dropping before sending marks the request finished and takes it off pendingWindows,
            // so destroy cannot drop it after it has been sent.
            SystemEngineBackend.dropWindowRequest(request);
            ((android.webkit.WebView.WebViewTransport) request.platformResult.obj).setWebView(request.target);
            // sendToTarget delivers the message to the handler the platform attached to it.
            request.platformResult.sendToTarget();
        }
    }

    /**
     * Forwards each platform navigation callback to the app's WebViewClient, replacing the
     * platform arguments with the public WebView and WebkitAdapters wrappers.
     */
    private final class SystemWebViewClient extends android.webkit.WebViewClient {
        private final WebViewClient client;

        SystemWebViewClient(WebViewClient client) {
            this.client = client;
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
            return client.shouldOverrideUrlLoading(publicView, WebkitAdapters.wrapWebResourceRequest(request));
        }

        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            // The older string-URL overload is forwarded the same way, so the app gets both forms.
            return client.shouldOverrideUrlLoading(publicView, url);
        }

        @Override
        public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
            // The request is wrapped into the public type, and the app's public response is
            // wrapped back into a platform response.
            return WebkitAdapters.wrapWebResourceResponse(
                    client.shouldInterceptRequest(publicView, WebkitAdapters.wrapWebResourceRequest(request)));
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            client.onPageStarted(publicView, url, favicon);
        }

        @Override
        public void onPageCommitVisible(android.webkit.WebView view, String url) {
            client.onPageCommitVisible(publicView, url);
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            client.onPageFinished(publicView, url);
        }

        @Override
        public void onLoadResource(android.webkit.WebView view, String url) {
            client.onLoadResource(publicView, url);
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, android.webkit.WebResourceRequest request, android.webkit.WebResourceError error) {
            client.onReceivedError(publicView, WebkitAdapters.wrapWebResourceRequest(request), WebkitAdapters.wrapWebResourceError(error));
        }

        @Override
        public void onReceivedHttpError(android.webkit.WebView view, android.webkit.WebResourceRequest request, android.webkit.WebResourceResponse response) {
            // Here the platform response is turned into the public type by
            // unwrapWebResourceResponse, the reverse of shouldInterceptRequest.
            client.onReceivedHttpError(publicView, WebkitAdapters.wrapWebResourceRequest(request), WebkitAdapters.unwrapWebResourceResponse(response));
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView view, android.webkit.SslErrorHandler handler, android.net.http.SslError error) {
            // Only the handler is wrapped; the SslError reaches the app as the platform object.
            client.onReceivedSslError(publicView, WebkitAdapters.wrapSslErrorHandler(handler), error);
        }

        @Override
        public boolean onRenderProcessGone(android.webkit.WebView view, android.webkit.RenderProcessGoneDetail detail) {
            // Only didCrash is carried into the public detail, and the app's return value goes
            // back to the platform.
            return client.onRenderProcessGone(publicView, new RenderProcessGoneDetail(detail.didCrash()));
        }

        @Override
        public void onScaleChanged(android.webkit.WebView view, float oldScale, float newScale) {
            client.onScaleChanged(publicView, oldScale, newScale);
        }
    }

    /**
     * Forwards chrome callbacks to the app's WebChromeClient and holds the static steps that the
     * window and custom-view helper classes call back into.
     */
    public final class SystemWebChromeClient extends android.webkit.WebChromeClient {
        private final WebChromeClient client;

        SystemWebChromeClient(WebChromeClient client) {
            this.client = client;
        }

        /** The app is done with the custom view: the platform is told, unless the view is gone. */
        public static void hideCustomView(SystemWebChromeClient chromeClient,
                android.webkit.WebChromeClient.CustomViewCallback callback) {
            // After destroy the platform view is gone, so the platform callback is skipped.
            if (!chromeClient.backend().destroyed) {
                callback.onCustomViewHidden();
            }
        }

        /**
         * The app sent the message it got in onCreateWindow: the WebView it put in the transport
         * is claimed for the new window, and the platform gets that view's platform view.
         */
        public static boolean claimWindow(SystemWebChromeClient chromeClient,
                WindowRequest request, Message message) {
            // The app's message carries the public transport made in onCreateWindow, and the
            // WebView the app set in it is the target.
            WebView target = ((WebView.WebViewTransport) message.obj).getWebView();
            // A request that is already finished, or an app that set no WebView, ends the request
            // without opening a window; both paths return true.
            if (request.finished || target == null) {
                SystemEngineBackend.dropWindowRequest(request);
                return true;
            }
            SystemEngineBackend opener = chromeClient.backend();
            // PopupWindowBridge.claimTarget claims the target for the opener; its result is cast
            // to a system backend, and that backend's platform view becomes the target.
            request.target = ((SystemEngineBackend) PopupWindowBridge.claimTarget(opener.publicView, opener, target)).webView;
            // Sending is posted rather than done here, so sendClaimedWindow runs later on the main
            // thread and sees any drop made in between through the finished flag.
            opener.mainHandler.post(new WindowRequestTask(request));
            return true;
        }

        /** An app that did not take the window request leaves it to be dropped. */
        public static void dropUnlessCreated(WindowRequest request, boolean created) {
            // Gets the app's onCreateWindow result; a request the app accepted stays pending until
            // its message is handled.
            if (!created) {
                SystemEngineBackend.dropWindowRequest(request);
            }
        }

        private SystemEngineBackend backend() {
            // Gives the static helpers the outer backend that this client belongs to.
            return SystemEngineBackend.this;
        }

        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            client.onProgressChanged(publicView, newProgress);
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            client.onReceivedTitle(publicView, title);
        }

        @Override
        public void onReceivedIcon(android.webkit.WebView view, Bitmap icon) {
            client.onReceivedIcon(publicView, icon);
        }

        @Override
        public void onRequestFocus(android.webkit.WebView view) {
            client.onRequestFocus(publicView);
        }

        @Override
        public void onCloseWindow(android.webkit.WebView window) {
            // The app is told about the public view; the platform window argument is not used.
            client.onCloseWindow(publicView);
        }

        /**
         * The app gets a message of its own whose transport takes a public WebView; sending it
         * reaches SystemWebChromeClientHandler.
         */
        @Override
        public boolean onCreateWindow(android.webkit.WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // The request is registered as pending before the app is called, so destroy covers it
            // even if the app never replies.
            WindowRequest request = new WindowRequest(SystemEngineBackend.this, resultMsg);
            pendingWindows.add(request);
            // The app's message targets this handler, and its callback receives both this client
            // and the request.
            Handler handler = new Handler(Looper.getMainLooper(), new SystemWebChromeClientHandler(this, request));
            // The app gets a message with what 0 that carries a fresh public transport instead of
            // the platform message, so it can only set a public WebView.
            boolean created = client.onCreateWindow(publicView, isDialog, isUserGesture,
                    handler.obtainMessage(0, publicView.new WebViewTransport()));
            // Posted after the app returns; a message the app sent during onCreateWindow is
            // already queued on the same main looper, so its claim is handled before this task.
            mainHandler.post(new SystemWebChromeClientTask(request, created));
            // The app's answer is also the platform's answer: false tells the platform that no
            // window will be created.
            return created;
        }

        @Override
        public boolean onJsAlert(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
            return client.onJsAlert(publicView, url, message, WebkitAdapters.wrapJsResult(result));
        }

        @Override
        public boolean onJsConfirm(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
            return client.onJsConfirm(publicView, url, message, WebkitAdapters.wrapJsResult(result));
        }

        @Override
        public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue, android.webkit.JsPromptResult result) {
            return client.onJsPrompt(publicView, url, message, defaultValue, WebkitAdapters.wrapJsPromptResult(result));
        }

        @Override
        public boolean onShowFileChooser(android.webkit.WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
            return client.onShowFileChooser(publicView, filePathCallback, WebkitAdapters.wrapFileChooserParams(params));
        }

        /** Prompts go one at a time through the backend's GeolocationPromptDispatcher. */
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, android.webkit.GeolocationPermissions.Callback callback) {
            // The platform callback is wrapped so the app answers through the public type, and the
            // dispatcher decides when the app sees the prompt.
            geolocationPrompts.show(client, origin, new GeolocationCallbackWrapper(callback));
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            geolocationPrompts.hide();
        }

        @Override
        public void onPermissionRequest(android.webkit.PermissionRequest request) {
            client.onPermissionRequest(WebkitAdapters.wrapPermissionRequest(request));
        }

        @Override
        public void onPermissionRequestCanceled(android.webkit.PermissionRequest request) {
            client.onPermissionRequestCanceled(WebkitAdapters.wrapPermissionRequest(request));
        }

        @Override
        public boolean onConsoleMessage(android.webkit.ConsoleMessage consoleMessage) {
            return client.onConsoleMessage(WebkitAdapters.wrapConsoleMessage(consoleMessage));
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // The wrapper gets this client along with the platform callback, the two arguments
            // that hideCustomView takes.
            client.onShowCustomView(view, new CustomViewCallbackWrapper(this, callback));
        }

        @Override
        public void onHideCustomView() {
            client.onHideCustomView();
        }
    }
}
