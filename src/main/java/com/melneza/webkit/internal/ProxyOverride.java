package com.melneza.webkit.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The internal form of a ProxyConfig that is handed to the engine: its rules in order and both
 * timeouts. Credentials are kept as UTF-8 bytes and handed out only as copies.
 */
public final class ProxyOverride {
    public enum Protocol {
        HTTP,
        HTTPS,
        SOCKS5
    }

    public static final class Credentials {
        private final byte[] usernameUtf8;
        private final byte[] passwordUtf8;

        // Copies both arrays, so the caller may wipe its own.
        public Credentials(byte[] usernameUtf8, byte[] passwordUtf8) {
            this.usernameUtf8 = usernameUtf8.clone();
            this.passwordUtf8 = passwordUtf8.clone();
        }

        public byte[] copyUsernameUtf8() {
            return usernameUtf8.clone();
        }

        public byte[] copyPasswordUtf8() {
            return passwordUtf8.clone();
        }
    }

    public static final class Rule {
        private final Protocol protocol;
        private final String host;
        private final int port;
        private final Credentials credentials;

        public Rule(Protocol protocol, String host, int port, Credentials credentials) {
            this.protocol = protocol;
            this.host = host;
            this.port = port;
            this.credentials = credentials;
        }

        public Protocol getProtocol() {
            return protocol;
        }

        public String getHost() {
            return host;
        }

        public int getPort() {
            return port;
        }

        // Null for a rule without credentials.
        public Credentials getCredentials() {
            return credentials;
        }
    }

    private final List<Rule> rules;
    private final int connectTimeoutMillis;
    private final int handshakeTimeoutMillis;

    public ProxyOverride(List<Rule> rules, int connectTimeoutMillis, int handshakeTimeoutMillis) {
        this.rules = Collections.unmodifiableList(new ArrayList<>(rules));
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.handshakeTimeoutMillis = handshakeTimeoutMillis;
    }

    public List<Rule> getRules() {
        return rules;
    }
}
