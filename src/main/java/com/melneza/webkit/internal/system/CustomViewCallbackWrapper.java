/*
 * Wraps a platform custom-view callback so that a hide notice from the com.melneza.webkit side
 * goes back through the chrome client that created it, not straight to the platform callback. Both
 * fields are set at construction and never change.
 */
package com.melneza.webkit.internal.system;

import com.melneza.webkit.WebChromeClient;


/**
 * Presents a platform custom-view callback through the com.melneza.webkit interface and keeps the
 * chrome client that received it.
 */
public final class CustomViewCallbackWrapper implements WebChromeClient.CustomViewCallback {
    public final android.webkit.WebChromeClient.CustomViewCallback callback;
    public final SystemEngineBackend.SystemWebChromeClient webChromeClient;

    public CustomViewCallbackWrapper(SystemEngineBackend.SystemWebChromeClient webChromeClient, android.webkit.WebChromeClient.CustomViewCallback callback) {
        this.webChromeClient = webChromeClient;
        this.callback = callback;
        // Both fields are already set here; the loop only steps through string states until hashOf
        // returns the exit value, and it touches no field.
        String state = "\u06e4\u06e1\u06e2";
        while (true) {
            int i = com.melneza.webkit.internal.chromium.StringDecoder.hashOf(state);
            if (i == 1751557) {
                return;
            }
            state = i != 1752524 ? "\u06e1\u06e8\u06e0" : "\u06e8\u06df\u06e4";
        }
    }

    @Override
    public final void onCustomViewHidden() {
        SystemEngineBackend.SystemWebChromeClient.hideCustomView(this.webChromeClient, this.callback);
    }
}
