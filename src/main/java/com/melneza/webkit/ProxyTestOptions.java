/*
 * Immutable settings for a proxy test, assembled through Builder. Builder checks each value as it
 * is set and requires a URL when build is called.
 */
package com.melneza.webkit;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * What a proxy test fetches through the proxy, how long it may take and how much body it may
 * return.
 */
public final class ProxyTestOptions {
    private final String url;
    private final long timeoutMillis;
    private final int maxResponseBytes;

    private ProxyTestOptions(Builder builder) {
        this.url = builder.url;
        this.timeoutMillis = builder.timeoutMillis;
        this.maxResponseBytes = builder.maxResponseBytes;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getUrl() {
        return url;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public int getMaxResponseBytes() {
        return maxResponseBytes;
    }

    public static final class Builder {
        private String url;
        /**
         * Defaults used when the setters are not called: 30_000 ms is 30 seconds, and 1024 * 1024
         * below is 1048576 bytes.
         */
        private long timeoutMillis = 30_000;
        private int maxResponseBytes = 1024 * 1024;

        private Builder() {
        }

        /** Only an absolute http or https URL with a host is accepted. */
        public Builder setUrl(String url) {
            URI uri;
            try {
                // new URI throws NullPointerException for null. It is caught together with syntax
                // errors, so both reach the caller as IllegalArgumentException.
                uri = new URI(url);
            } catch (URISyntaxException | NullPointerException e) {
                throw new IllegalArgumentException("Not a URL: " + url, e);
            }
            String scheme = uri.getScheme();
            if (uri.getHost() == null
                    || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
                throw new IllegalArgumentException("Not an http or https URL: " + url);
            }
            this.url = url;
            return this;
        }

        public Builder setTimeoutMillis(long timeoutMillis) {
            // Zero is rejected along with negative values, whereas the body limit below allows 0.
            if (timeoutMillis <= 0) {
                throw new IllegalArgumentException("Timeout must be positive: " + timeoutMillis);
            }
            this.timeoutMillis = timeoutMillis;
            return this;
        }

        public Builder setMaxResponseBytes(int maxResponseBytes) {
            if (maxResponseBytes < 0) {
                throw new IllegalArgumentException("Body limit must not be negative: " + maxResponseBytes);
            }
            this.maxResponseBytes = maxResponseBytes;
            return this;
        }

        public ProxyTestOptions build() {
            // The only required field; build throws IllegalStateException until setUrl has
            // succeeded.
            if (url == null) {
                throw new IllegalStateException("A proxy test needs a URL");
            }
            return new ProxyTestOptions(this);
        }
    }
}
