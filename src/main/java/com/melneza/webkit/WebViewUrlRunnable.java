package com.melneza.webkit;

import android.webkit.ValueCallback;

/**
 * Captures a URL and its callback so WebView handles both together when this runs.
 */
public final class WebViewUrlRunnable implements Runnable {
    public final WebView view;
    public final String url;
    public final ValueCallback callback;

    public WebViewUrlRunnable(WebView view, String url, ValueCallback callback) {
        this.view = view;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public final void run() {
        WebView.runEvaluateJavascript(this.view, this.url, this.callback);
    }
}
