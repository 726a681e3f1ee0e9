/*
 * Bridges ViewPositioner updates to WebView: each onPositionChanged call forwards the held view
 * and the new x and y to a static WebView method.
 */
package com.melneza.webkit;

import com.melneza.webkit.internal.ViewPositioner;

public final class WebViewPositionListener implements ViewPositioner.PositionListener {
    public final WebView view;

    public WebViewPositionListener(WebView view) {
        this.view = view;
    }

    @Override
    public final void onPositionChanged(int x, int y) {
        WebView.$r8$lambda$zrQ2rn_cZ1nNKjrQ7gi2FauMfuU(this.view, x, y);
    }
}
