/*
 * Mutable resource response holding MIME type, encoding, status, reason phrase, headers and body
 * stream. The three-argument constructor gives status 200, a decoded reason phrase and empty
 * headers; the six-argument one chains to it, then overwrites those three.
 */
package com.melneza.webkit;

import com.melneza.webkit.internal.chromium.PackedStringDecoder;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

public class WebResourceResponse {
    private String mimeType;
    private String encoding;
    private String reasonPhrase;
    /**
     * Never null, because every assignment replaces null with the immutable
     * Collections.emptyMap(), whose put throws; a non-null map is kept as given, not copied.
     */
    private Map<String, String> responseHeaders;
    private InputStream data;
    /**
     * The field initializer runs before either constructor body, so the three-argument form keeps
     * 200.
     */
    private int statusCode = 200;

    public WebResourceResponse(
            String mimeType,
            String encoding,
            int statusCode,
            String reasonPhrase,
            Map<String, String> responseHeaders,
            InputStream data) {
        this(mimeType, encoding, data);
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
        if (responseHeaders == null) {
            responseHeaders = Collections.emptyMap();
        }
        this.responseHeaders = responseHeaders;
    }

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.data = data;
        // Default reason phrase for the default status code
        reasonPhrase = PackedStringDecoder.decode(encodedData, 0, 2, 1544);
        responseHeaders = Collections.emptyMap();
    }

    public InputStream getData() {
        return data;
    }

    public String getEncoding() {
        return encoding;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getReasonPhrase() {
        return reasonPhrase;
    }

    public Map<String, String> getResponseHeaders() {
        return responseHeaders;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setData(InputStream data) {
        this.data = data;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setResponseHeaders(Map<String, String> responseHeaders) {
        if (responseHeaders == null) {
            responseHeaders = Collections.emptyMap();
        }
        this.responseHeaders = responseHeaders;
    }

    /**
     * This is the only route to change the status after construction; neither value is checked, so
     * a null phrase is stored.
     */
    public void setStatusCodeAndReasonPhrase(int statusCode, String reasonPhrase) {
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
    }

    /**
     * The static array is filled during class initialization, before any constructor reads it,
     * even though it is declared last.
     */
    private static final short[] encodedData = {1607, 1603};
}
