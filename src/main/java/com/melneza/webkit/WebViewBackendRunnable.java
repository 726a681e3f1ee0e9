/*
 * Holds a WebView, a ValueCallback and an EngineBackend so that WebView.answerNullResult can run
 * later with exactly these three, as a Runnable that can be queued.
 */
package com.melneza.webkit;

import android.webkit.ValueCallback;

import com.melneza.webkit.internal.EngineBackend;

public final class WebViewBackendRunnable implements Runnable {
    public final WebView view;
    public final ValueCallback callback;
    public final EngineBackend backend;

    public WebViewBackendRunnable(WebView view, ValueCallback callback, EngineBackend backend) {
        this.view = view;
        this.callback = callback;
        this.backend = backend;
    }

    @Override
    public final void run() {
        WebView.answerNullResult(this.view, this.callback, this.backend);
    }
}
