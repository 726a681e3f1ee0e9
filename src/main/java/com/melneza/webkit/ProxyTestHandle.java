package com.melneza.webkit;

/**
 * Handle that can be used to cancel a running proxy test.
 */
public interface ProxyTestHandle {
    /** Cancels the test. */
    void cancel();
}
