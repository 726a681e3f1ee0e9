package com.melneza.webkit;

import com.melneza.webkit.internal.ProxyConfigCodec;
import com.melneza.webkit.internal.ProxyOverride;
import com.melneza.webkit.internal.delivery.HexStringDecoder;
import com.melneza.webkit.internal.system.StringDecoder;
import com.melneza.webkit.internal.system.StringDecoderAlt;

import java.net.IDN;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;



/**
 * Instances come only from Builder.build(), so rules is always a non-empty unmodifiable list and
 * both timeouts are at least 1.
 */
public final class ProxyConfig {
    // Encoded text table, decoded on use.
    private static final short[] STRINGS = {854, 799, 773, 854, 792, 793, 770, 854, 768, 791, 794, 799, 786, 854, 803,
            792, 799, 789, 793, 786, 787, 1392, 1362, 1359, 1368, 1369, 1280, 1365, 1363, 1349, 1362, 1358, 1345, 1357,
            1349, 576, 610, 639, 616, 617, 560, 608, 625, 611, 611, 615, 639, 610, 628, 2181, 2215, 2234, 2221, 2220,
            2198, 2234, 2235, 2227, 2236, 2226, 2222, 2215, 2208, 2233, 2224, 2214, 2280, 2607, 2595, 2656, 2673, 2662,
            2663, 2662, 2669, 2679, 2666, 2658, 2671, 2672, 2622, 2623, 2673, 2662, 2663, 2658, 2656, 2679, 2662, 2663,
            2621, 2686};
    /**
     * Both default to 15000 ms in Builder, and the setters reject zero and negatives.
     */
    private final int connectTimeoutMillis;
    private final int handshakeTimeoutMillis;
    /**
     * Unmodifiable snapshot taken at build(), in the order the rules were added.
     */
    private final List<Rule> rules;

    static {
        // Registers toInternal as the conversion ProxyConfigCodec receives for ProxyConfig
        // instances; this happens once, at class initialization, before any instance exists.
        ProxyConfigCodec.registerEncoder(config -> config.toInternal());
    }

    private ProxyConfig(
            List<Rule> rules,
            int connectTimeoutMillis,
            int handshakeTimeoutMillis
    ) {
        this.rules = rules;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.handshakeTimeoutMillis = handshakeTimeoutMillis;
    }

    /**
     * Returns a fresh Builder with no rules and the 15000 ms defaults, the same as calling new
     * Builder().
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Wraps the string as a CharBuffer and delegates to the CharBuffer overload.
     */
    private static byte[] utf8(String value, String label) {
        return utf8(CharBuffer.wrap(value), label);
    }

    private static byte[] utf8(CharBuffer value, String label) {
        try {
            ByteBuffer encoded = StandardCharsets.UTF_8.newEncoder()
                    .onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT)
                    .encode(value);
            // The encoder's buffer can have spare capacity, so only the remaining() bytes are
            // copied; for example "é1" yields exactly 3 bytes.
            byte[] out = new byte[encoded.remaining()];
            encoded.get(out);
            return out;
        } catch (CharacterCodingException e) {
            throw new IllegalArgumentException(label + com.melneza.webkit.internal.chromium.StringDecoder.decode(STRINGS, 0, 21, 886));
        }
    }

    public int getConnectTimeoutMillis() {
        return connectTimeoutMillis;
    }

    public int getHandshakeTimeoutMillis() {
        return handshakeTimeoutMillis;
    }

    /**
     * The list is unmodifiable, so calling add or remove on it throws
     * UnsupportedOperationException.
     */
    public List<Rule> getRules() {
        return rules;
    }

    /**
     * Produces a ProxyOverride with one rule per stored rule, in the same order; rules without
     * credentials pass null. Each call re-reads the credentials and builds fresh byte arrays.
     */
    ProxyOverride toInternal() {
        List<ProxyOverride.Rule> out = new ArrayList<>(rules.size());
        for (Rule rule : rules) {
            ProxyOverride.Credentials credentials = null;
            if (rule.credentials != null) {
                // A username that cannot be encoded throws here, before any password handling, so
                // no secret buffer exists yet to wipe.
                byte[] username = utf8(rule.credentials.usernameInternal(), com.melneza.webkit.internal.chromium.StringDecoder.decode(STRINGS, 21, 14, 1312));
                char[] rawPassword = rule.credentials.passwordInternal();
                byte[] password;
                try {
                    // The finally block zero-fills the password char array even when encoding
                    // throws.
                    password = utf8(CharBuffer.wrap(rawPassword), com.melneza.webkit.internal.chromium.StringDecoder.decode(STRINGS, 35, 14, 528));
                } finally {
                    Arrays.fill(rawPassword, '\0');
                }
                // Anything ProxyOverride.Credentials keeps from these arrays must be its own copy,
                // because both are zero-filled as soon as the constructor returns or throws.
                try {
                    credentials = new ProxyOverride.Credentials(username, password);
                } finally {
                    // Wipe the temporary copies of the secret.
                    Arrays.fill(username, (byte) 0);
                    Arrays.fill(password, (byte) 0);
                }
            }
            // Host and port were already normalized and range-checked by the builder, so they pass
            // through unchanged.
            out.add(new ProxyOverride.Rule(rule.protocol, rule.host, rule.port, credentials));
        }
        return new ProxyOverride(out, connectTimeoutMillis, handshakeTimeoutMillis);
    }

    @Override
    public String toString() {
        // Output holds only the rule count between two fixed texts, so hosts and credentials never
        // appear in it.
        StringBuilder text = new StringBuilder(com.melneza.webkit.internal.chromium.StringDecoder.decode(STRINGS, 49, 18, 2261));
        int ruleCount = rules.size();
        text.append(ruleCount);
        text.append(com.melneza.webkit.internal.chromium.StringDecoder.decode(STRINGS, 67, 25, 2563));
        return text.toString();
    }

    /**
     * Immutable once created; only Builder creates rules, and only after validation.
     */
    public static final class Rule {
        // Encoded text table, decoded on use.
        private static final short[] STRINGS = {2880, 2914, 2943, 2920, 2921, 2899, 2943, 2942, 2934, 2937, 2935, 2878,
                2882, 2917, 2940, 2933, 2923, 2931, 2914, 2933, 2932, 2933, 2942, 2916, 2937, 2929, 2940, 2915, 2861,
                2860, 2914, 2933, 2932, 2929, 2931, 2916, 2933, 2932, 2862, 2925};
        private final ProxyOverride.Protocol protocol;
        private final String host;
        private final int port;
        /**
         * Null means no credentials. SOCKS5 credentials were checked to 1..255 UTF-8 bytes each;
         * HTTP and HTTPS credentials have no length check.
         */
        private final ProxyCredentials credentials;

        private Rule(
                ProxyOverride.Protocol protocol,
                String host,
                int port,
                ProxyCredentials credentials
        ) {
            this.protocol = protocol;
            this.host = host;
            this.port = port;
            this.credentials = credentials;
        }

        /**
         * Derived from the protocol enum, for example SOCKS5 gives "socks5" and HTTPS gives
         * "https".
         */
        public String getScheme() {
            return protocol.name().toLowerCase(Locale.ROOT);
        }

        /**
         * The lowercase form produced by normalizeHost.
         */
        public String getHost() {
            return host;
        }

        public int getPort() {
            return port;
        }

        public boolean hasCredentials() {
            return credentials != null;
        }

        public ProxyCredentials getCredentials() {
            return credentials;
        }

        @Override
        public String toString() {
            // Returns the same constant text for every rule; none of the fields, credentials
            // included, appear in it.
            return StringDecoderAlt.decodeShorts(STRINGS, 0, 40, 2832);
        }
    }

    /**
     * Mutable; build() may be called more than once, and each call snapshots the rules added so
     * far.
     */
    public static final class Builder {
        // Encoded text table, decoded on use.
        private static final short[] STRINGS = {2533, 2553, 2553, 2557, 2558, 2025, 2037, 2037, 2033, 649, 661, 665, 657,
                649, 719, 1803, 1840, 1837, 1835, 1838, 1838, 1841, 1836, 1834, 1851, 1850, 1918, 1838, 1836, 1841,
                1830, 1831, 1918, 1838, 1836, 1841, 1834, 1841, 1853, 1841, 1842, 2136, 2116, 2120, 2112, 2136, 2110,
                2091, 2174, 2168, 2158, 2169, 2149, 2154, 2150, 2158, 302, 306, 318, 310, 302, 328, 349, 269, 284, 270,
                270, 266, 274, 271, 281, 2395, 2375, 2379, 2371, 2395, 2365, 2344, 2429, 2427, 2413, 2426, 2406, 2409,
                2405, 2413, 2344, 2409, 2406, 2412, 2344, 2424, 2409, 2427, 2427, 2431, 2407, 2426, 2412, 2344, 2405,
                2429, 2427, 2428, 2344, 2413, 2409, 2411, 2400, 2344, 2410, 2413, 2344, 2361, 2342, 2342, 2362, 2365,
                2365, 2344, 2397, 2396, 2382, 2341, 2352, 2344, 2410, 2417, 2428, 2413, 2427, 660, 694, 683, 700, 701,
                740, 657, 662, 648, 740, 681, 689, 695, 688, 740, 679, 683, 682, 688, 677, 685, 682, 740, 683, 682, 680,
                701, 740, 695, 679, 684, 673, 681, 673, 744, 740, 684, 683, 695, 688, 744, 740, 677, 682, 672, 740, 692,
                683, 694, 688, 1361, 1398, 1390, 1401, 1396, 1393, 1404, 1336, 1384, 1386, 1399, 1376, 1377, 1336, 1357,
                1354, 1364, 2246, 2244, 2265, 2254, 2255, 2275, 2244, 2266, 2198, 2267, 2243, 2245, 2242, 2198, 2264,
                2265, 2242, 2198, 2260, 2259, 2198, 2259, 2267, 2246, 2242, 2255, 3298, 3269, 3293, 3274, 3271, 3266,
                3279, 3211, 3298, 3323, 3293, 3229, 3211, 3291, 3289, 3268, 3283, 3282, 3211, 3267, 3268, 3288, 3295,
                695, 640, 1375, 1400, 1376, 1399, 1402, 1407, 1394, 1334, 1382, 1380, 1401, 1390, 1391, 1334, 1406,
                1401, 1381, 1378, 1274, 1240, 1221, 1234, 1235, 1162, 1242, 1221, 1240, 1246, 1162, 1223, 1247, 1241,
                1246, 1162, 1224, 1231, 1162, 1219, 1220, 1162, 1179, 1156, 1156, 1180, 1183, 1183, 1177, 1183, 3034,
                3064, 3045, 3058, 3059, 2986, 3039, 3032, 3014, 2986, 3047, 3071, 3065, 3070, 2986, 3049, 3045, 3044,
                3070, 3051, 3043, 3044, 2986, 3051, 2986, 3042, 3045, 3065, 3070, 2986, 3051, 3044, 3054, 2986, 3055,
                3058, 3066, 3046, 3043, 3049, 3043, 3070, 2986, 3066, 3045, 3064, 3070, 639, 545, 560, 551, 550, 551,
                556, 566, 555, 547, 558, 561, 610, 559, 567, 561, 566, 610, 556, 557, 566, 610, 544, 551, 610, 556, 567,
                558, 558, 1254, 1235, 1159, 1227, 1218, 1222, 1236, 1235, 1159, 1224, 1225, 1218, 1159, 1239, 1237,
                1224, 1247, 1246, 1159, 1237, 1234, 1227, 1218, 1159, 1230, 1236, 1159, 1237, 1218, 1238, 1234, 1230,
                1237, 1218, 1219, 3266, 3278, 3279, 3279, 3268, 3266, 3285, 3317, 3272, 3276, 3268, 3278, 3284, 3285,
                3308, 3272, 3277, 3277, 3272, 3282, 3201, 3276, 3284, 3282, 3285, 3201, 3267, 3268, 3201, 3281, 3278,
                3282, 3272, 3285, 3272, 3287, 3268, 3243, 3234, 3245, 3239, 3248, 3243, 3234, 3240, 3238, 3223, 3242,
                3246, 3238, 3244, 3254, 3255, 3214, 3242, 3247, 3247, 3242, 3248, 3299, 3246, 3254, 3248, 3255, 3299,
                3233, 3238, 3299, 3251, 3244, 3248, 3242, 3255, 3242, 3253, 3238};
        /**
         * Insertion order is kept; duplicates are not detected and are all kept.
         */
        private final List<Rule> rules;
        private int connectTimeoutMillis;
        private int handshakeTimeoutMillis;

        public Builder() {
            rules = new ArrayList<>();
            // Both timeouts are 15000 ms (15 seconds) until a setter replaces them.
            connectTimeoutMillis = 15_000;
            handshakeTimeoutMillis = 15_000;
        }

        /**
         * Result of parseAuthority: host is still raw, not yet normalized, while port is already
         * within 1..65535.
         */
        private static final class HostPort {
            final String host;
            final int port;

            HostPort(String host, int port) {
                this.host = host;
                this.port = port;
            }
        }

        /**
         * Splits the raw URI authority into host text and port, rejecting null, empty, and any
         * authority without an explicit port; both error messages are decoded up front.
         */
        private static HostPort parseAuthority(String authority) {
            String portError = com.melneza.webkit.internal.chromium.StringDecoder.decode(STRINGS, 267, 30, 1194);
            String formatError = com.melneza.webkit.internal.chromium.StringDecoder.decode(STRINGS, 297, 47, 2954);
            if (authority == null || authority.isEmpty()) {
                throw new IllegalArgumentException(formatError);
            }

            String host;
            String portText;

            // Any '@' or '%' is refused outright, so user info and percent-escaped or
            // zone-qualified hosts never reach host parsing.
            if (authority.indexOf('@') >= 0
                    || authority.indexOf('%') >= 0) {
                throw new IllegalArgumentException(formatError);
            }

            // An authority that begins with the decoded one-character prefix takes the bracketed
            // form. Its host ends at the first ']', which must sit at index 2 or later and be
            // followed directly by ':'.
            if (authority.startsWith(StringDecoder.decodeShorts(STRINGS, 344, 1, 548))) {
                int end = authority.indexOf(']');
                if (end < 2 || end + 1 >= authority.length() || authority.charAt(end + 1) != ':') {
                    throw new IllegalArgumentException(formatError);
                }
                // The host keeps its delimiters here, and normalizeHost strips them. The port text
                // is everything after the ':' and may be empty, which then fails port parsing.
                host = authority.substring(0, end + 1);
                portText = authority.substring(end + 2);
            } else {
                // Without the prefix, exactly one ':' is allowed and it cannot come first. For
                // example "proxy.local:3128" splits at index 11 into "proxy.local" and "3128",
                // while "a:b:80" and ":80" are rejected, as is any unbracketed IPv6 address.
                int colon = authority.lastIndexOf(':');
                if (colon < 1 || colon != authority.indexOf(':')) {
                    throw new IllegalArgumentException(formatError);
                }
                host = authority.substring(0, colon);
                portText = authority.substring(colon + 1);
            }

            int port;
            try {
                // Integer.parseInt also accepts a sign, so "+8080" gives 8080 and "-1" falls to
                // the range check. Empty or non-numeric text, or a value beyond int range, raises
                // the port error.
                port = Integer.parseInt(portText);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException(portError);
            }
            // Accepts ports 1..65535, so 0 and 65536 are both rejected.
            if (port < 1 || port > 65535) {
                throw new IllegalArgumentException(portError);
            }
            return new HostPort(host, port);
        }

        /**
         * Returns the host as stored in rules: a lowercase IPv6 literal or a lowercase ASCII
         * domain.
         */
        private static String normalizeHost(String host) {
            String message = com.melneza.webkit.internal.chromium.StringDecoder.decode(STRINGS, 224, 23, 3243);
            boolean hasPrefix = host.startsWith(com.melneza.webkit.internal.chromium.StringDecoder.decode(STRINGS, 247, 1, 748));
            // Outer delimiters are removed only when the text both starts and ends with them;
            // otherwise the text goes on unchanged.
            if (hasPrefix) {
                if (host.endsWith(com.melneza.webkit.internal.chromium.StringDecoder.decode(STRINGS, 248, 1, 733))) {
                    host = host.substring(1, host.length() - 1);
                }
            }
            if (host.indexOf(':') >= 0) {
                try {
                    InetAddress address = InetAddress.getByName(host);
                    if (!(address instanceof Inet6Address)) {
                        throw new IllegalArgumentException(message);
                    }
                    // The caller's own spelling is kept, only lowercased, so "FE80::1" becomes
                    // "fe80::1" rather than the address object's text form.
                    return host.toLowerCase(Locale.ROOT);
                } catch (UnknownHostException e) {
                    throw new IllegalArgumentException(message);
                }
            }
            try {
                // USE_STD3_ASCII_RULES rejects labels with characters such as '_' or spaces.
                // Non-ASCII labels become punycode, so "bücher.example" becomes
                // "xn--bcher-kva.example", and the final lowercasing also folds plain ASCII such
                // as "Proxy.Example".
                return IDN.toASCII(host, IDN.USE_STD3_ASCII_RULES).toLowerCase(Locale.ROOT);
            } catch (IllegalArgumentException e) {
                // The IDN exception is replaced by this message and is not attached as the cause.
                throw new IllegalArgumentException(com.melneza.webkit.internal.chromium.StringDecoder.decode(STRINGS, 249, 18, 1302));
            }
        }

        /**
         * Validates one rule and appends it. Every check throws before rules.add, so a failed call
         * leaves the builder unchanged.
         */
        private Builder addProxyRuleInternal(String input, ProxyCredentials credentials) {
            if (input == null || input.isEmpty()) {
                throw new IllegalArgumentException(com.melneza.webkit.internal.chromium.StringDecoder.decode(STRINGS, 198, 26, 2230));
            }

            URI uri;
            try {
                // Text that java.net.URI cannot parse, such as text containing a space, fails
                // here.
                uri = new URI(input);
            } catch (URISyntaxException e) {
                throw new IllegalArgumentException(com.melneza.webkit.internal.chromium.StringDecoder.decode(STRINGS, 181, 17, 1304));
            }
            // A scheme is required and the URI must be hierarchical, so "proxy.local:3128" is
            // rejected: it parses with scheme "proxy.local" and is opaque.
            if (!uri.isAbsolute() || uri.isOpaque()) {
                throw new IllegalArgumentException(StringDecoderAlt.decodeShorts(STRINGS, 131, 50, 708));
            }
            String rawUserInfo = uri.getRawUserInfo();
            String rawQuery = uri.getRawQuery();
            String rawFragment = uri.getRawFragment();
            String rawPath = uri.getRawPath();
            if (rawUserInfo != null
                    || rawQuery != null
                    || rawFragment != null
                    || (rawPath != null && !uri.getRawPath().isEmpty())) {
                throw new IllegalArgumentException(StringDecoderAlt.decodeShorts(STRINGS, 131, 50, 708));
            }

            // The authority is checked before the scheme, so a malformed authority reports the
            // format error even when the scheme is also unsupported.
            HostPort target = parseAuthority(uri.getRawAuthority());
            ProxyOverride.Protocol protocol;
            // The scheme is lowercased first, so matching ignores case. Three accepted names map
            // to SOCKS5, HTTP and HTTPS, and any other scheme is rejected.
            String scheme = uri.getScheme().toLowerCase(Locale.ROOT);
            if (scheme.equals(com.melneza.webkit.internal.chromium.StringDecoder.decode(STRINGS, 9, 6, 762))) {
                protocol = ProxyOverride.Protocol.SOCKS5;
            } else if (scheme.equals(com.melneza.webkit.internal.chromium.StringDecoder.decode(STRINGS, 5, 4, 1921))) {
                protocol = ProxyOverride.Protocol.HTTP;
            } else if (scheme.equals(HexStringDecoder.decodeShorts(STRINGS, 0, 5, 2445))) {
                protocol = ProxyOverride.Protocol.HTTPS;
            } else {
                throw new IllegalArgumentException(com.melneza.webkit.internal.chromium.StringDecoder.decode(STRINGS, 15, 26, 1886));
            }

            String host = normalizeHost(target.host);
            // Only SOCKS5 rules get the credential length check; HTTP and HTTPS credentials are
            // stored without it.
            if (protocol == ProxyOverride.Protocol.SOCKS5) {
                if (credentials != null) {
                    // SOCKS5 user/password fields are limited to 1..255 bytes each.
                    byte[] username = utf8(credentials.usernameInternal(), com.melneza.webkit.internal.chromium.StringDecoder.decode(STRINGS, 41, 15, 2059)
                    );
                    char[] rawPassword = credentials.passwordInternal();
                    int passwordLength;
                    try {
                        passwordLength = utf8(CharBuffer.wrap(rawPassword), com.melneza.webkit.internal.chromium.StringDecoder.decode(STRINGS, 56, 15, 381))
                                .length;
                    } finally {
                        // The password array is zero-filled even if encoding throws; only its byte
                        // length is kept.
                        Arrays.fill(rawPassword, '\0');
                    }
                    // Limits apply to encoded bytes, not characters: 128 copies of 'é' is 128
                    // chars but 256 bytes, so it fails. An empty username or password also fails.
                    if (username.length < 1
                            || username.length > 255
                            || passwordLength < 1
                            || passwordLength > 255) {
                        throw new IllegalArgumentException(com.melneza.webkit.internal.chromium.StringDecoder.decode(STRINGS, 71, 60, 2312));
                    }
                }
            }

            // The rule keeps the credentials object itself; toInternal encodes it again when
            // converting.
            rules.add(new Rule(protocol, host, target.port, credentials));
            return this;
        }

        /**
         * Adds a rule with no credentials; the same parsing and validation apply.
         */
        public Builder addProxyRule(String value) {
            return addProxyRuleInternal(value, null);
        }

        /**
         * Null credentials are an error here; the one-argument overload is the way to add a rule
         * without them.
         */
        public Builder addProxyRule(String value, ProxyCredentials credentials) {
            if (credentials == null) {
                throw new IllegalArgumentException(com.melneza.webkit.internal.chromium.StringDecoder.decode(STRINGS, 345, 28, 578));
            }
            return addProxyRuleInternal(value, credentials);
        }

        /**
         * Zero and negatives are rejected, with no upper bound.
         */
        public Builder setConnectTimeoutMillis(int milliseconds) {
            if (milliseconds <= 0) {
                throw new IllegalArgumentException(com.melneza.webkit.internal.chromium.StringDecoder.decode(STRINGS, 408, 37, 3233));
            }
            connectTimeoutMillis = milliseconds;
            return this;
        }

        /**
         * Same rule as the connect timeout: it must be positive, with no upper bound.
         */
        public Builder setHandshakeTimeoutMillis(int milliseconds) {
            if (milliseconds <= 0) {
                throw new IllegalArgumentException(com.melneza.webkit.internal.chromium.StringDecoder.decode(STRINGS, 445, 39, 3267));
            }
            handshakeTimeoutMillis = milliseconds;
            return this;
        }

        /**
         * At least one rule is required. The list is copied before wrapping, so rules added to
         * this builder afterwards do not change configs already built.
         */
        public ProxyConfig build() {
            if (rules.isEmpty()) {
                throw new IllegalArgumentException(StringDecoder.decodeShorts(STRINGS, 373, 35, 1191));
            }
            return new ProxyConfig(
                    Collections.unmodifiableList(new ArrayList<>(rules)),
                    connectTimeoutMillis,
                    handshakeTimeoutMillis
            );
        }
    }
}
