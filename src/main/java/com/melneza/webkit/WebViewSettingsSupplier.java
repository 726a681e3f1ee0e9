package com.melneza.webkit;

import java.util.function.Supplier;

/**
 * Each get() call asks WebView for its backend's settings again. Nothing is cached here.
 */
public final class WebViewSettingsSupplier implements Supplier {
    public final WebView view;

    public WebViewSettingsSupplier(WebView view) {
        this.view = view;
    }

    @Override
    public final Object get() {
        return WebView.backendSettings(this.view);
    }
}
