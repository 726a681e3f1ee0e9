package com.melneza.webkit.internal;

/**
 * Receives the outcome of a proxy operation that an engine ran, with a message for diagnosis.
 */
public interface ProxyOperationCallback {
    enum Result {
        UNSUPPORTED,
        /** The engine applied the operation. */
        SUCCESS
    }

    void onComplete(Result result, String message);
}
