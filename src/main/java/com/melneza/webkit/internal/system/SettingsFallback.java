package com.melneza.webkit.internal.system;

import android.webkit.WebSettings;

/**
 * Platform settings that the public WebSettings does not expose are held at their safe values, so
 * a page loaded from a file cannot read other files or other origins.
 */
final class SettingsFallback {
    private SettingsFallback() {
    }

    @SuppressWarnings("deprecation")
    static void applySettingsFallback(WebSettings settings) {
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
    }
}
