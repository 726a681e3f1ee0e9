package com.melneza.webkit;

/**
 * Runnable holding layout, listener, content count, view and message, which forwards them
 * unchanged and in that order to a static BrowserControlsLayout method.
 */
public final class BrowserControlsErrorTask
implements Runnable {
    public final BrowserControlsLayout layout;
    public final long contentCount;
    public final BrowserControlsLayout.OnErrorListener listener;
    public final String message;
    public final WebView view;

    /**
     * All fields are final, so every run call passes the values captured here.
     */
    public BrowserControlsErrorTask(BrowserControlsLayout layout, BrowserControlsLayout.OnErrorListener listener, long contentCount, WebView view, String message) {
        this.layout = layout;
        this.listener = listener;
        this.contentCount = contentCount;
        this.view = view;
        this.message = message;
    }

    @Override
    public final void run() {
        BrowserControlsLayout.deliverError(this.layout, this.listener, this.contentCount, this.view, this.message);
    }
}
