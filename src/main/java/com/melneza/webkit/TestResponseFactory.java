/*
 * Implements the test session's response factory by building a ProxyTestResponse directly from the
 * status code, header name and value arrays, body, response URL, elapsed time and downloaded byte
 * count.
 */
package com.melneza.webkit;

import com.melneza.webkit.internal.ProxyTestSession;

public final class TestResponseFactory implements ProxyTestSession.ResponseFactory {
    @Override
    public ProxyTestResponse createResponse(int statusCode, String[] headerNames, String[] headerValues, byte[] body, String responseUrl, long elapsedMillis, int bytesDownloaded) {
        return new ProxyTestResponse(statusCode, headerNames, headerValues, body, responseUrl, elapsedMillis, bytesDownloaded);
    }
}
