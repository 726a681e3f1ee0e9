/*
 * Describes which proxy kinds, authentication schemes and extra features an engine offers, as
 * eight immutable flags read through getters. The seven-argument constructor delegates to the
 * eight-argument one with the timeout flag off. NONE is a shared instance with every flag false.
 */
package com.melneza.webkit;

/**
 * Proxy capabilities supported by a browser engine.
 */
public final class ProxyCapabilities {
    /**
     * Built through the seven-argument constructor, so proxyTimeout is false here as well.
     */
    public static final ProxyCapabilities NONE =
            new ProxyCapabilities(false, false, false, false, false, false, false);

    private final boolean http;
    private final boolean https;
    private final boolean socks5;
    private final boolean httpBasic;
    private final boolean httpDigest;
    private final boolean socks5Authentication;
    private final boolean webRtc;
    private final boolean proxyTimeout;

    /**
     * Leaves out the timeout capability. Arguments must follow the same order as the
     * eight-argument constructor, because they are all plain booleans and a swapped pair still
     * compiles.
     */
    public ProxyCapabilities(boolean http,
                             boolean https,
                             boolean socks5,
                             boolean httpBasic,
                             boolean httpDigest,
                             boolean socks5Authentication,
                             boolean webRtc) {
        this(http, https, socks5, httpBasic, httpDigest, socks5Authentication, webRtc, false);
    }

    /**
     * Stores each flag exactly as given, with no cross-checks between them. For example,
     * socks5Authentication may be true while socks5 is false.
     */
    public ProxyCapabilities(boolean http,
                             boolean https,
                             boolean socks5,
                             boolean httpBasic,
                             boolean httpDigest,
                             boolean socks5Authentication,
                             boolean webRtc,
                             boolean proxyTimeout) {
        this.http = http;
        this.https = https;
        this.socks5 = socks5;
        this.httpBasic = httpBasic;
        this.httpDigest = httpDigest;
        this.socks5Authentication = socks5Authentication;
        this.webRtc = webRtc;
        this.proxyTimeout = proxyTimeout;
    }

    public boolean isHttpBasicAuthenticationSupported() {
        return httpBasic;
    }

    public boolean isHttpDigestAuthenticationSupported() {
        return httpDigest;
    }

    public boolean isHttpProxySupported() {
        return http;
    }

    public boolean isHttpsProxySupported() {
        return https;
    }

    public boolean isProxyTimeoutSupported() {
        return proxyTimeout;
    }

    public boolean isSocks5AuthenticationSupported() {
        return socks5Authentication;
    }

    public boolean isSocks5ProxySupported() {
        return socks5;
    }

    public boolean isWebRtcProxySupported() {
        return webRtc;
    }

}
