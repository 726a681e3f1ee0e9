/*
 * Checks that ProxyConfigCodec's encode/decode round trip keeps rule order, credentials and
 * timeouts. It also checks that decoded hosts are normalized: brackets are dropped from an IPv6
 * literal and host names are lowercased. The second test checks that the builder and the decoder
 * throw IllegalArgumentException on malformed input.
 */
package com.melneza.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.melneza.webkit.internal.ProxyConfigCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProxyConfigTest {
    @Test
    public void codecRoundTripKeepsRulesCredentialsAndTimeouts() {
        ProxyConfig config = ProxyConfig.builder()
                .addProxyRule("socks5://[::1]:1080", ProxyCredentials.usernamePassword("user", "pässword"))
                .addProxyRule("HTTP://Example.COM:8080")
                .setConnectTimeoutMillis(1234)
                .build();
        // Every assertion below reads the decoded copy, so it is the codec rather than the builder
        // that must keep each value.
        ProxyConfig decoded = ProxyConfigCodec.decode(ProxyConfigCodec.encode(config));

        assertEquals(1234, decoded.getConnectTimeoutMillis());
        assertEquals(config.getHandshakeTimeoutMillis(), decoded.getHandshakeTimeoutMillis());
        assertEquals(2, decoded.getRules().size());
        ProxyConfig.Rule socks = decoded.getRules().get(0);
        // The host comes back without the square brackets that the rule string needs around an
        // IPv6 literal.
        assertEquals("::1", socks.getHost());
        assertEquals(1080, socks.getPort());
        assertTrue(socks.hasCredentials());
        assertEquals("user", socks.getCredentials().getUsername());
        // copyPassword returns characters, which are wrapped in a String to compare; the non-ASCII
        // character checks that the codec keeps the password text intact.
        assertEquals("pässword", new String(socks.getCredentials().copyPassword()));
        ProxyConfig.Rule http = decoded.getRules().get(1);
        // "Example.COM" comes back lowercased, so case in host names is not significant.
        assertEquals("example.com", http.getHost());
        assertEquals(8080, http.getPort());
        assertFalse(http.hasCredentials());
        // The scheme is compared with the original rule's scheme rather than a literal, so this
        // test does not fix how "HTTP" is cased once stored.
        assertEquals(config.getRules().get(1).getScheme(), http.getScheme());
    }

    @Test
    public void builderRejectsMalformedRules() {
        // Each string lacks one required part or adds a forbidden one: no scheme, no port, port 0,
        // user info, a path, an unsupported scheme, empty brackets, and an IPv6 address without
        // brackets.
        for (String rule : new String[] {"example.com:80", "http://example.com", "http://example.com:0",
                "http://u@example.com:80", "http://example.com:80/path", "ftp://example.com:21",
                "http://[]:80", "http://::1:80"}) {
            // The rule string is the assertion message, so a failure names the input that was
            // accepted.
            assertThrows(rule, IllegalArgumentException.class,
                    () -> ProxyConfig.builder().addProxyRule(rule));
        }
        // A 256-character username is rejected when the rule carrying it is added.
        String longName = "n".repeat(256);
        assertThrows(IllegalArgumentException.class, () -> ProxyConfig.builder()
                .addProxyRule("socks5://example.com:1080", ProxyCredentials.usernamePassword(longName, "p")));
        // An empty JSON object is not a valid encoded config.
        assertThrows(IllegalArgumentException.class, () -> ProxyConfigCodec.decode("{}"));
    }
}
