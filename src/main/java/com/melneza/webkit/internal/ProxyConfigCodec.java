/*
 * Converts a ProxyConfig to and from JSON text that holds a rule array and two timeout fields, and
 * checks incoming JSON strictly. decode checks the top-level keys and then each rule's scheme,
 * host, port and credentials. It builds the config through ProxyConfig.Builder, then encodes the
 * result again to confirm every host came back unchanged. encode turns the config into
 * ProxyOverride rules through the function that registerEncoder must have set beforehand, so
 * decode depends on that registration too. Every rejection surfaces as the
 * IllegalArgumentException built by invalid().
 */
package com.melneza.webkit.internal;

import com.melneza.webkit.ProxyConfig;
import com.melneza.webkit.ProxyCredentials;
import com.melneza.webkit.StringUtils;
import com.melneza.webkit.internal.chromium.PackedStringDecoder;
import com.melneza.webkit.internal.delivery.StringDecoder;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only utility; the private constructor prevents instances.
 */
public final class ProxyConfigCodec {

    /**
     * Set once by registerEncoder. encode applies it to every non-null config, and decode calls
     * encode, so both need it set first.
     */
    private static Function<ProxyConfig, ProxyOverride> encoder;
    /**
     * Every key, scheme, separator and message string the codec uses comes from passing a slice of
     * this table (start, length and a numeric argument) to a decoder, so changing a value or an
     * offset changes what the code compares or writes.
     */
    private static final short[] encodedStrings = {1265, 1258, 1267, 1267, 3103, 3094, 3097, 3091, 3076, 3103, 3094, 3100, 3090, 3107, 3102, 3098, 3090, 3096, 3074, 3075, 3130, 3102, 3099, 3099, 3102, 3076, 2401, 2413, 2412, 2412, 2407, 2401, 2422, 2390, 2411, 2415, 2407, 2413, 2423, 2422, 2383, 2411, 2414, 2414, 2411, 2417, 1889, 1894, 1919, 1910, 1888, 1951, 1944, 1924, 1923, 2785, 2801, 2810, 2807, 2815, 2807, 1210, 1190, 1190, 1186, 1574, 1594, 1594, 1598, 1597, 722, 718, 706, 714, 722, 660, 1899, 1908, 1897, 1903, 2073, 2060, 2060, 1020, 2367, 1555, 1098, 1115, 1100, 1101, 1100, 1095, 1117, 1088, 1096, 1093, 1114, 1808, 1814, 1792, 1815, 1803, 1796, 1800, 1792, 1653, 1636, 1654, 1654, 1650, 1642, 1655, 1633, 2523, 2496, 2521, 2521, 2377, 2393, 2386, 2399, 2391, 2399, 1161, 1166, 1170, 1173, 2248, 2263, 2250, 2252, 2517, 2515, 2501, 2514, 2510, 2497, 2509, 2501, 1651, 1634, 1648, 1648, 1652, 1644, 1649, 1639, 1529, 1512, 1535, 1534, 1535, 1524, 1518, 1523, 1531, 1526, 1513, 1009, 1014, 1007, 998, 1008, 2608, 2620, 2621, 2621, 2614, 2608, 2599, 2567, 2618, 2622, 2614, 2620, 2598, 2599, 2590, 2618, 2623, 2623, 2618, 2592, 2741, 2748, 2739, 2745, 2734, 2741, 2748, 2742, 2744, 2697, 2740, 2736, 2744, 2738, 2728, 2729, 2704, 2740, 2737, 2737, 2740, 2734, 1034, 1069, 1077, 1058, 1071, 1066, 1063, 1123, 1043, 1073, 1068, 1061, 1066, 1071, 1062, 1123, 1075, 1073, 1068, 1083, 1082, 1123, 1056, 1068, 1069, 1061, 1066, 1060, 1078, 1073, 1058, 1079, 1066, 1068, 1069, 902, 932, 953, 942, 943, 1014, 949, 953, 946, 947, 949, 1014, 951, 954, 932, 947, 951, 946, 943, 1014, 959, 952, 959, 930, 959, 951, 954, 959, 940, 947, 946};
    private ProxyConfigCodec() {
    }

    public static ProxyConfig decode(String json) {
        // Input equal to this decoded marker yields no config instead of an error. The check runs
        // before the null test, and equals on a null argument returns false, so null input falls
        // through to the rejection below.
        if (com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 0, 4, 1183).equals(json)) {
            return null;
        }
        if (json == null) {
            throw invalid();
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> it = object.keys();
            String handshakeTimeoutKey = com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 4, 22, 3191);
            String connectTimeoutKey = com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 26, 20, 2306);
            String rulesKey = com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 46, 5, 1811);
            // Only the rule list and the two timeouts are accepted at the top level.
            while (it.hasNext()) {
                String key = it.next();
                if (!key.equals(rulesKey) && !key.equals(connectTimeoutKey) && !key.equals(handshakeTimeoutKey)) {
                    throw invalid();
                }
            }
            // object.get throws JSONException when the rules key is absent, and the catch turns
            // that into invalid(), so the rule list is mandatory while both timeouts are optional.
            if (!(object.get(rulesKey) instanceof JSONArray)) {
                throw invalid();
            }
            JSONArray rules = object.getJSONArray(rulesKey);
            // A timeout key that is absent falls back to 15000 ms through timeout().
            ProxyConfig.Builder builder = ProxyConfig.builder()
                    .setConnectTimeoutMillis(timeout(object, connectTimeoutKey))
                    .setHandshakeTimeoutMillis(timeout(object, handshakeTimeoutKey));
            String hostKey = com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 51, 4, 2039);
            int i = 0;
            while (i < rules.length()) {
                JSONObject rule = rules.getJSONObject(i);
                // Four keys are read below and get throws on any missing one, so requiring exactly
                // four entries also rules out any extra key.
                if (rule.length() != 4) {
                    throw invalid();
                }
                String scheme = string(rule, com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 55, 6, 2706));
                // The scheme must equal one of three decoded values exactly, and the comparison is
                // case-sensitive.
                if (!scheme.equals(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 61, 4, 1234))
                        && !scheme.equals(com.melneza.webkit.internal.system.StringDecoder.decodeShorts(encodedStrings, 65, 5, 1614))
                        && !scheme.equals(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 70, 6, 673))) {
                    throw invalid();
                }
                String host = string(rule, hostKey);
                Object port = rule.get(PackedStringDecoder.decode(encodedStrings, 76, 4, 1819));
                // A string such as "8080" is not an Integer and is rejected.
                if (!(port instanceof Integer)) {
                    throw invalid();
                }
                int portNumber = ((Integer) port).intValue();
                // For example, 0 and 70000 are rejected, while 1 and 65535 are accepted.
                if (portNumber < 1 || portNumber > 65535) {
                    throw invalid();
                }
                String schemePrefix = scheme + com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 80, 3, 2083);
                int colon = host.indexOf(58);
                // A host containing ':' is wrapped so the port separator stays unambiguous.
                if (colon >= 0) {
                    host = StringDecoder.decodeShorts(encodedStrings, 83, 1, 935) + host + com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings,
                            84, 1, 2402);
                }
                // Concatenating the Integer writes the port in decimal, so port 8080 ends the url
                // with 8080.
                String url = schemePrefix + host + com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 85, 1, 1577) + port;
                Object credentials = rule.get(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 86, 11, 1065));
                // Only an explicit JSON null means no credentials, because a missing key already
                // failed in rule.get.
                if (credentials == JSONObject.NULL) {
                    builder.addProxyRule(url);
                } else if (credentials instanceof JSONObject) {
                    JSONObject credentialsObject = (JSONObject) credentials;
                    // Both entries are read through string(), so the object must hold exactly the
                    // two expected keys, each with a string value.
                    if (credentialsObject.length() == 2) {
                        builder.addProxyRule(url, ProxyCredentials.usernamePassword(string(credentialsObject, com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 97, 8, 1893)), string(credentialsObject, com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings,
                                105, 8, 1541))));
                    } else {
                        throw invalid();
                    }
                } else {
                    throw invalid();
                }
                i++;
            }
            // build may throw IllegalArgumentException, which the catch below converts into
            // invalid().
            ProxyConfig config = builder.build();
            // Encoding the built config again must reproduce every host unchanged.
            JSONArray encodedRules = new JSONObject(encode(config)).getJSONArray(rulesKey);
            int j = 0;
            // The index-by-index comparison relies on encode keeping the rule order. If it yields
            // fewer rules, getJSONObject throws JSONException and the input is rejected.
            while (j < rules.length()) {
                if (!encodedRules.getJSONObject(j).getString(hostKey)
                        .equals(rules.getJSONObject(j).getString(hostKey))) {
                    throw invalid();
                }
                j++;
            }
            return config;
        } catch (JSONException | IllegalArgumentException e) {
            // Parser errors, builder rejections and invalid() thrown inside the try all end up as
            // a fresh invalid(), so callers see a single exception type and message.
            throw invalid();
        }
    }

    public static String encode(ProxyConfig proxyConfig) {
        if (proxyConfig == null) {
            // A null config maps to a fixed decoded string rather than to a JSON object.
            return com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 113, 4, 2485);
        } else {
            try {
                JSONArray rules = new JSONArray();
                // Applying encoder assumes registerEncoder has already run.
                Iterator<ProxyOverride.Rule> it = encoder.apply(proxyConfig).getRules().iterator();
                while (it.hasNext()) {
                    ProxyOverride.Rule rule = it.next();
                    JSONObject ruleObject = new JSONObject();
                    ruleObject.put(PackedStringDecoder.decode(encodedStrings, 117, 6, 2362),
                            rule.getProtocol().name().toLowerCase(Locale.ROOT));
                    ruleObject.put(StringUtils.decodeShorts(encodedStrings, 123, 4, 1249), rule.getHost());
                    ruleObject.put(StringDecoder.decodeShorts(encodedStrings, 127, 4, 2232), rule.getPort());
                    // Absent credentials are written as JSON null, the form decode accepts for a
                    // rule without credentials.
                    Object credentials = JSONObject.NULL;
                    if (rule.getCredentials() != null) {
                        // Both byte arrays are zero-filled in the finally block whether or not the
                        // JSON puts succeed.
                        byte[] copyUsernameUtf8 = rule.getCredentials().copyUsernameUtf8();
                        byte[] copyPasswordUtf8 = rule.getCredentials().copyPasswordUtf8();
                        try {
                            JSONObject credentialsObject = new JSONObject();
                            credentialsObject.put(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 131, 8, 2464), new String(copyUsernameUtf8, StandardCharsets.UTF_8));
                            credentialsObject.put(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 139, 8, 1539), new String(copyPasswordUtf8, StandardCharsets.UTF_8));
                            credentials = credentialsObject;
                        } finally {
                            Arrays.fill(copyUsernameUtf8, (byte) 0);
                            Arrays.fill(copyPasswordUtf8, (byte) 0);
                        }
                    }
                    ruleObject.put(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 147, 11, 1434), credentials);
                    rules.put(ruleObject);
                }
                // The top-level object holds the rule array and both timeouts in milliseconds.
                return new JSONObject()
                        .put(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 158, 5, 899), rules)
                        .put(StringDecoder.decodeShorts(encodedStrings, 163, 20, 2643), proxyConfig.getConnectTimeoutMillis())
                        .put(com.melneza.webkit.internal.system.StringDecoder.decodeShorts(encodedStrings, 183, 22, 2781), proxyConfig.getHandshakeTimeoutMillis())
                        .toString();
            } catch (JSONException e) {
                // JSONException from put, for example on a value org.json refuses, is reported as
                // invalid().
                throw invalid();
            }
        }
    }

    /**
     * Builds the exception but does not throw it, so every call site writes throw invalid() and
     * each rejection carries the same message.
     */
    private static IllegalArgumentException invalid() {
        return new IllegalArgumentException(
                com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 205, 35, 1091));
    }

    public static void registerEncoder(Function<ProxyConfig, ProxyOverride> function) {
        // Synchronizing on the class makes the null check and the assignment atomic, so only one
        // of two concurrent registrations can succeed, and any later call throws
        // IllegalStateException.
        synchronized (ProxyConfigCodec.class) {
            if (encoder == null) {
                encoder = function;
            } else {
                throw new IllegalStateException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 240, 31, 982));
            }
        }
    }

    /**
     * Returns the value only when it is a JSON string. Numbers, booleans and JSON null are
     * rejected, and a missing key throws JSONException from get.
     */
    private static String string(JSONObject object, String key) throws JSONException {
        Object value = object.get(key);
        if (value instanceof String) {
            return (String) value;
        }
        throw invalid();
    }

    /**
     * Present values must be Integer and positive: 0, -5 or 2.5 are rejected, while 30000 is
     * returned unchanged.
     */
    private static int timeout(JSONObject object, String key) throws JSONException {
        if (object.has(key)) {
            Object value = object.get(key);
            if (value instanceof Integer) {
                int millis = ((Integer) value).intValue();
                if (millis > 0) {
                    return millis;
                }
                throw invalid();
            }
            throw invalid();
        }
        // An absent key yields the 15000 ms default.
        return 15000;
    }
}
