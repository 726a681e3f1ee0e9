package com.melneza.webkit;

/**
 * Runnable holding layout, listener, time, view and text, which forwards them unchanged and in
 * that order to a static BrowserControlsLayout method.
 */
public final class BrowserControlsLayout$$ExternalSyntheticLambda0
implements Runnable {
    public final /* synthetic */ BrowserControlsLayout layout;
    public final /* synthetic */ long time;
    public final /* synthetic */ BrowserControlsLayout.OnErrorListener listener;
    public final /* synthetic */ String text;
    public final /* synthetic */ WebView view;

    /**
     * All fields are final, so every run call passes the values captured here.
     */
    public /* synthetic */ BrowserControlsLayout$$ExternalSyntheticLambda0(BrowserControlsLayout browserControlsLayout, BrowserControlsLayout.OnErrorListener onErrorListener, long l, WebView view, String string) {
        this.layout = browserControlsLayout;
        this.listener = onErrorListener;
        this.time = l;
        this.view = view;
        this.text = string;
    }

    @Override
    public final void run() {
        BrowserControlsLayout.deliverError(this.layout, this.listener, this.time, this.view, this.text);
    }
}
