/*
 * Adapts a script result to WebView.deliverScriptResult, carrying the view, the backend and the
 * caller's callback along so the result reaches the right receiver.
 */
package com.melneza.webkit;

import android.webkit.ValueCallback;

import com.melneza.webkit.internal.EngineBackend;

public final class WebViewValueCallback implements ValueCallback {
    public final WebView view;
    public final EngineBackend backend;
    public final ValueCallback callback;

    public WebViewValueCallback(WebView view, EngineBackend backend, ValueCallback callback) {
        this.view = view;
        this.backend = backend;
        this.callback = callback;
    }

    @Override
    public final void onReceiveValue(Object value) {
        // The received value is cast to String, so a non-String value throws ClassCastException
        // here.
        WebView.deliverScriptResult(this.view, this.backend, this.callback, (String) value);
    }
}
