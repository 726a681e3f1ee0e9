package com.melneza.webkit;

import java.util.function.Supplier;

/**
 * Each get() call asks WebView again. Nothing is cached here.
 */
public final class WebViewSupplier implements Supplier {
    public final WebView view;

    public WebViewSupplier(WebView view) {
        this.view = view;
    }

    @Override
    public final Object get() {
        return WebView.backendSettings(this.view);
    }
}
