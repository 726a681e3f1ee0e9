package com.melneza.webkit;

/**
 * What a proxy test received through the proxy: the response's status, headers, body and URL,
 * how long the proxy took, and which of the config's rules the engine used.
 */
public final class ProxyTestResponse {
    private final int statusCode;
    private final String[] headerNames;
    private final String[] headerValues;
    private final byte[] body;
    private final String url;
    private final long proxyTimeMillis;
    private final int appliedRuleIndex;

    public ProxyTestResponse(int statusCode, String[] headerNames, String[] headerValues, byte[] body,
                             String url, long proxyTimeMillis, int appliedRuleIndex) {
        this.statusCode = statusCode;
        this.headerNames = headerNames == null ? new String[0] : headerNames.clone();
        this.headerValues = headerValues == null ? new String[0] : headerValues.clone();
        this.body = body == null ? new byte[0] : body.clone();
        this.url = url;
        this.proxyTimeMillis = proxyTimeMillis;
        this.appliedRuleIndex = appliedRuleIndex;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /** The value of the first header with this name, ignoring case, or null. */
    public String getHeader(String name) {
        for (int i = 0; i < headerNames.length && i < headerValues.length; i++) {
            if (headerNames[i].equalsIgnoreCase(name)) {
                return headerValues[i];
            }
        }
        return null;
    }

    public byte[] getBody() {
        return body.clone();
    }

    public String getUrl() {
        return url;
    }

    public long getProxyTimeMillis() {
        return proxyTimeMillis;
    }

    /** The index, in the tested config's rules, of the rule the engine went through. */
    public int getAppliedRuleIndex() {
        return appliedRuleIndex;
    }
}
