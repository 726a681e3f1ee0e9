/*
 * Reports a proxy test's outcome: response details and latency on success, or a failure code.
 */
package com.melneza.webkit.internal;

import com.melneza.webkit.ProxyException;

public interface ProxyTestCallback {
    void onSuccess(int status, String[] names, String[] values, byte[] body, String echoedRequest, long latencyNanos, int egressMask);
    void onFailure(ProxyException.Code code);
}
