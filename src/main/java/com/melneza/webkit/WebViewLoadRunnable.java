/*
 * Captures the arguments of one page load, namely the view, its client, the backend, the URL and
 * extra headers, and replays them into WebView.runLoad when run, so the load can be deferred.
 */
package com.melneza.webkit;

import com.melneza.webkit.internal.EngineBackend;

import java.util.Map;

public final class WebViewLoadRunnable implements Runnable {
    public final WebView view;
    public final WebViewClient client;
    public final EngineBackend backend;
    public final String url;
    /**
     * The caller's map reference is stored as given, so any later change to it is seen when run
     * executes.
     */
    public final Map headers;

    public WebViewLoadRunnable(WebView view, WebViewClient client, EngineBackend backend, String url, Map headers) {
        this.view = view;
        this.client = client;
        this.backend = backend;
        this.url = url;
        this.headers = headers;
    }

    @Override
    public final void run() {
        WebView.runLoad(this.view, this.client, this.backend, this.url, this.headers);
    }
}
