package com.melneza.webkit;

/**
 * Why the render process of a WebView went away, as WebViewClient.onRenderProcessGone gets it.
 */
public final class RenderProcessGoneDetail {
    private final boolean crashed;

    public RenderProcessGoneDetail(boolean crashed) {
        this.crashed = crashed;
    }

    /** True when the renderer crashed, false when the system killed it. */
    public boolean didCrash() {
        return crashed;
    }
}
