package com.melneza.webkit;

import android.webkit.ValueCallback;

/**
 * Captures a script and its callback so WebView handles both together when this runs.
 */
public final class WebViewScriptRunnable implements Runnable {
    public final WebView view;
    public final String script;
    public final ValueCallback callback;

    public WebViewScriptRunnable(WebView view, String script, ValueCallback callback) {
        this.view = view;
        this.script = script;
        this.callback = callback;
    }

    @Override
    public final void run() {
        WebView.runEvaluateJavascript(this.view, this.script, this.callback);
    }
}
