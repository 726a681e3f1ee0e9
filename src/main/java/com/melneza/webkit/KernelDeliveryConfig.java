/*
 * Builds an immutable record of three strings: a control service URL, an application id and a
 * channel. The Builder only null-checks and collects values, and build() passes them to the
 * private constructor, which validates and normalizes them. The URL must parse, match the expected
 * scheme, name a host and carry no user info, query or fragment; it is stored in ASCII form ending
 * in a fixed suffix. Both ids follow the same length, whitespace and control-character rules.
 * Failures throw IllegalArgumentException, or NullPointerException for missing values, and equals
 * and hashCode use all three stored fields.
 */
package com.melneza.webkit;

import com.melneza.webkit.internal.chromium.StringDecoder;
import com.melneza.webkit.internal.system.StringDecoderAlt;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Objects;


public final class KernelDeliveryConfig {

    public static final class Builder {
        /**
         * Encoded text for the setters' null-check messages; each setter decodes a different part
         * of it.
         */
        private static final short[] encodedValues = {
            3066, 3051, 3051, 3063, 3058, 3064, 3066, 3055, 3058, 3060, 3061, 3026, 3071, 1706, 1697, 1704, 1703, 1703,
            1708, 1701, 2858, 2854, 2855, 2877, 2875, 2854, 2853, 2842, 2860, 2875, 2879, 2848, 2860, 2844, 2875, 2853
        };
        /**
         * Null until its setter runs; calling build() while any of these is still null fails in
         * the constructor with NullPointerException.
         */
        private String controlServiceUrl;
        private String applicationId;
        private String channel;
        /**
         * Instances come from KernelDeliveryConfig.builder().
         */
        private Builder() {
        }

        /**
         * Stores the URL unparsed after a null check, so scheme, host and port problems surface
         * only in build(); returns this for chaining.
         */
        public Builder controlServiceUrl(String controlServiceUrl) {
            short[] values = null;
            Object checked = null;
            String label = "\u06e8\u06e5\u06e3";
            String message = null;
            // Each step names the next one; the dispatcher maps labels to cases.
            while (true) switch (com.melneza.webkit.internal.chromium.StringDecoder.hashOf(label)) {
                case 56389:
                    this.controlServiceUrl = controlServiceUrl;
                    label = "\u06e6\u06e2\u06e6";
                    continue;

                case 1746848:
                    message = com.melneza.webkit.internal.chromium.StringDecoder.decode(values, 20, 16, 2889);
                    label = "\u06e3\u06df\u06df";
                    continue;

                case 1750531:
                    // A null argument throws NullPointerException here with the decoded message,
                    // so null never reaches the field.
                    checked = Objects.requireNonNull(controlServiceUrl, message);
                    label = "\u06e7\u06e2\u06e6";
                    continue;

                case 1754475:
                    controlServiceUrl = (String) checked;
                    label = "\u06e2\u06e7";
                    continue;

                case 1755526:
                    values = encodedValues;
                    label = "\u06df\u06e4\u06e5";
                    continue;

                default:
                    return this;
            }
        }

        /**
         * Only null is rejected here; the 128-character limit and the whitespace and
         * control-character rules are enforced in build().
         */
        public Builder applicationId(String applicationId) {
            short[] values = null;
            String message = null;
            String label = "\u06e8\u06e6\u06e8";
            Object checked = null;
            // Each step names the next one; the dispatcher maps labels to cases.
            while (true) switch (com.melneza.webkit.internal.chromium.StringDecoder.hashOf(label)) {
                case 56356:
                    message = com.melneza.webkit.internal.chromium.StringDecoder.decode(values, 0, 13, 2971);
                    label = "\u06e8\u06df\u06e8";
                    continue;

                case 1751527:
                    this.applicationId = applicationId;
                    label = "\u06e7\u06e2\u06e8";
                    continue;

                case 1753636:
                    applicationId = (String) checked;
                    label = "\u06e4\u06e0\u06e3";
                    continue;

                case 1754477:
                    return this;

                case 1755345:
                    checked = Objects.requireNonNull(applicationId, message);
                    label = "\u06e6\u06e6\u06e4";
                    continue;

                default:
                    values = encodedValues;
                    label = "\u06e1\u06e5";
                    continue;
            }
        }

        /**
         * Only null is rejected here; the 64-character limit and the other identifier rules are
         * enforced in build().
         */
        public Builder channel(String channel) {
            Object checked = null;
            short[] values = null;
            String label = "\u06e7\u06e1\u06e0";
            String message = null;
            // Each step names the next one; the dispatcher maps labels to cases.
            while (true) switch (com.melneza.webkit.internal.chromium.StringDecoder.hashOf(label)) {
                case 1746755:
                    channel = (String) checked;
                    label = "\u06e6\u06e1\u06e6";
                    continue;

                case 1748889:
                    checked = Objects.requireNonNull(channel, message);
                    label = "\u06df\u06e1\u06e5";
                    continue;

                case 1749575:
                    return this;

                case 1750720:
                    message = com.melneza.webkit.internal.chromium.StringDecoder.decode(values, 13, 7, 1737);
                    label = "\u06e1\u06e8\u06e0";
                    continue;

                case 1754438:
                    values = encodedValues;
                    label = "\u06e3\u06e5\u06e2";
                    continue;

                default:
                    this.channel = channel;
                    label = "\u06e2\u06df\u06e4";
                    continue;
            }
        }

        /**
         * Each call validates again and returns a new config, and the builder stays usable, so it
         * can be changed and built again.
         */
        public KernelDeliveryConfig build() {
            return new KernelDeliveryConfig(this);
        }
    }


    /**
     * Encoded source for the suffix, the scheme, the field names and every exception message used
     * by the constructor and identifier; each call decodes a different part.
     */
    private static final short[] encodedValues = {
        1879, 2271, 2259, 2258, 2248, 2254, 2259, 2256, 2287, 2265, 2254, 2250, 2261, 2271, 2265, 2281, 2254, 2256, 2482, 2478, 
        2478, 2474, 2473, 3128, 3113, 3113, 3125, 3120, 3130, 3128, 3117, 3120, 3126, 3127, 3088, 3133, 2493, 2486, 
        2495, 2480, 2480, 2491, 2482, 3115, 3079, 3078, 3100, 3098, 3079, 3076, 3144, 3099, 3085, 3098, 3102, 3073, 3083, 3085, 
        3144, 3077, 3101, 3099, 3100, 3144, 3082, 3085, 3144, 3081, 3078, 3144, 3104, 3132, 3132, 3128, 3131, 3144, 3082, 3081, 
        3099, 3085, 3144, 3133, 3130, 3108, 3144, 3103, 3073, 3100, 3072, 3079, 3101, 3100, 3144, 3083, 3098, 3085, 3084, 
        3085, 3078, 3100, 3073, 3081, 3076, 3099, 3140, 3144, 3097, 3101, 3085, 3098, 3089, 3144, 3079, 3098, 3144, 3086, 
        3098, 3081, 3087, 3077, 3085, 3078, 3100, 933, 898, 922, 909, 896, 901, 904, 972, 911, 899, 898, 920, 
        926, 899, 896, 972, 927, 905, 926, 922, 901, 911, 905, 972, 953, 958, 928, 1840, 1815, 1807, 1816, 1813, 
        1808, 1821, 1881
    };
    /**
     * Held in normalized ASCII form and always ending with the decoded suffix, so it can differ
     * from the string given to the builder.
     */
    private final String controlServiceUrl;
    private final String applicationId;
    private final String channel;
    private KernelDeliveryConfig(Builder builder) {
        // Appended below only when missing, so building again from an already stored URL yields
        // the same string instead of doubling the suffix.
        String suffix = com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedValues, 0, 1, 1912);
        try {
            // normalize() drops "." and ".." path segments before the checks. A null URL throws
            // NullPointerException, which the catch below does not handle.
            URI parsed = new URI(Objects.requireNonNull(builder.controlServiceUrl, StringDecoderAlt.decodeShorts(encodedValues, 1, 17, 2236))).normalize();
            // A relative URI has a null scheme, and equalsIgnoreCase(null) returns false, so such
            // input is rejected.
            boolean schemeMatches = com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedValues, 18, 5, 2522).equalsIgnoreCase(parsed.getScheme());
            // Only a plain host URL with the expected scheme and a usable port is accepted.
            if (!schemeMatches
                    || parsed.getHost() == null
                    || parsed.getUserInfo() != null
                    || parsed.getRawQuery() != null
                    || parsed.getRawFragment() != null
                    || parsed.getPort() == 0
                    || parsed.getPort() > 65535) {
                // getPort() returns -1 when no port is written, so a URL without a port passes; 0
                // and anything above 65535, such as 70000, are rejected.
                throw new IllegalArgumentException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedValues, 43, 80, 3176));
            }
            // toASCIIString percent-encodes non-ASCII characters as UTF-8, so the stored URL is
            // plain ASCII.
            String url = parsed.toASCIIString();
            if (!url.endsWith(suffix)) {
                url = url + suffix;
            }
            controlServiceUrl = url;
        } catch (URISyntaxException invalid) {
            // Only parse failures are translated here, with the URISyntaxException kept as the
            // cause; the IllegalArgumentException thrown by the checks above passes through
            // unchanged.
            throw new IllegalArgumentException(StringUtils.decodeShorts(encodedValues, 123, 27, 1004), invalid);
        }
        // The decoded name labels the field in error messages. Application ids allow up to 128
        // characters, channels up to 64.
        applicationId = identifier(builder.applicationId, com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedValues, 23, 13, 3161), 128);
        channel = identifier(builder.channel, com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedValues, 36, 7, 2526), 64);
    }

    /**
     * Returns a new, empty builder on each call.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Returns value unchanged when valid, and null throws NullPointerException with name as
     * message. Empty input fails, as does input longer than maxLength, input that begins or ends
     * with a character trim() strips (code points up to U+0020), or input containing an ISO
     * control character. For example "app-1" passes, " app-1" fails the trim check, and a
     * 65-character channel fails the length check.
     */
    private static String identifier(String value, String name, int maxLength) {
        Objects.requireNonNull(value, name);
        if (value.isEmpty()
                || value.length() > maxLength
                || !value.equals(value.trim())
                || value.chars().anyMatch(Character::isISOControl)) {
            // The message is a decoded prefix followed by the field name.
            throw new IllegalArgumentException(new StringBuilder(StringDecoder.decode(encodedValues, 150, 8, 1913)).append(name).toString());
        }
        return value;
    }

    /**
     * Returns the normalized, suffixed form, not necessarily the string passed to the builder.
     */
    public String getControlServiceUrl() {
        return controlServiceUrl;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * The constructor guarantees non-null fields, so they are compared directly; instanceof
     * rejects null and other types.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof KernelDeliveryConfig))
            return false;
        KernelDeliveryConfig p = (KernelDeliveryConfig) o;
        return controlServiceUrl.equals(p.controlServiceUrl)
                && applicationId.equals(p.applicationId)
                && channel.equals(p.channel);
    }

    /**
     * Places the URL, application id and channel into a three-slot array in that order and returns
     * Objects.hash of it, the same value as Objects.hash(controlServiceUrl, applicationId,
     * channel). Hashing therefore agrees with equals, which compares the same three fields.
     */
    @Override
    public int hashCode() {
        Object[] refs = null;
        String url = null;
        String id = null;
        int result = 0;
        String code = "\u06e6\u06e7\u06e7";
        String channelName = null;
        // Each step names the next one; the dispatcher maps labels to cases.
        for (;;) switch (com.melneza.webkit.internal.chromium.StringDecoder.hashOf(code)) {
            case 56355:
                refs[2] = channelName;
                code = "\u06e3\u06e8\u06e3";
                continue;
            case 1749636:
                return result;
            case 1749763:
                refs[0] = url;
                code = "\u06e6\u06e5\u06e4";
                continue;
            case 1750717:
                refs = new Object[3];
                code = "\u06e2\u06e5\u06e6";
                continue;
            case 1750814:
                result = Objects.hash(refs);
                code = "\u06e2\u06e1\u06e3";
                continue;
            case 1753605:
                refs[1] = id;
                code = "\u06e1\u06e4";
                continue;
            case 1753670:
                url = controlServiceUrl;
                code = "\u06e6\u06e4\u06e8";
                continue;
            case 1754501:
                channelName = channel;
                code = "\u06e3\u06e5\u06df";
                continue;
            default:
                id = applicationId;
                code = "\u06e7\u06e3\u06e1";
                continue;
        }
    }
}
