package com.melneza.webkit;

/**
 * A failed proxy operation or proxy test, classified by its code.
 */
public final class ProxyException extends Exception {
    public enum Code {
        UNSUPPORTED,
        TIMEOUT,
        CANCELLED,
        TEST_FAILED,
        BODY_TOO_LARGE,
        NO_PROXY_CONFIGURED,
        CONNECTION_FAILED,
        AUTHENTICATION_FAILED,
        TLS_FAILED
    }

    private final Code code;

    public ProxyException(Code code) {
        super(code.name());
        this.code = code;
    }

    public Code getCode() {
        return code;
    }
}
