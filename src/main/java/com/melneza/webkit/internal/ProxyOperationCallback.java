package com.melneza.webkit.internal;

/**
 * Receives the outcome of a proxy operation that an engine ran, with a message for diagnosis.
 */
public interface ProxyOperationCallback {
    enum Result {
        UNSUPPORTED
    }

    void onComplete(Result result, String message);
}
