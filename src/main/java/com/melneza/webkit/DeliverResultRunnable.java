/*
 * Packages a callback, a result code and a message into a Runnable; running it hands all three,
 * unchanged, to WebView.deliverResult, so the delivery can be scheduled rather than made at once.
 */
package com.melneza.webkit;

import android.webkit.ValueCallback;

public final class DeliverResultRunnable implements Runnable {
    public final ValueCallback callback;
    public final ProfileOperationResult.Code code;
    public final String message;

    public DeliverResultRunnable(ValueCallback callback, ProfileOperationResult.Code code, String message) {
        this.callback = callback;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        WebView.deliverResult(this.callback, this.code, this.message);
    }
}
