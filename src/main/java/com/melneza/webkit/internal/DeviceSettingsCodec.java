/*
 * Converts device settings between a JSON text form and ProfileDeviceSettings objects, with strict
 * validation on the way in. decode parses the text, checks the key set and each value's type, and
 * feeds the values into a ProfileDeviceSettings builder. It then runs the built result back
 * through encode and compares selected fields with the input, so only text that reproduces itself
 * is accepted. encode writes all twelve keys, mapping absent values (null strings, zero counts, an
 * empty language list, no geolocation) to JSON null. Every key name and error message is decoded
 * at call time from the shared encodedStrings table, and failures surface as
 * IllegalArgumentException, with JSONException wrapped.
 */
package com.melneza.webkit.internal;

import com.melneza.webkit.ProfileDeviceSettings;
import com.melneza.webkit.ProfileGeolocation;
import com.melneza.webkit.StringUtils;
import com.melneza.webkit.internal.chromium.StringDecoder;
import com.melneza.webkit.internal.chromium.PackedStringDecoder;
import com.melneza.webkit.internal.delivery.HexStringDecoder;
import com.melneza.webkit.internal.system.StringDecoderAlt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceSettingsCodec {
    /**
     * The private constructor leaves the class as a holder of static methods only.
     */
    private DeviceSettingsCodec() {
    }

    /**
     * Accepts only a JSON object whose keys come from twelve allowed names. Ten of them must be
     * present, because their values are read with get, which throws JSONException for a missing
     * key. The time zone and geolocation keys are optional but must appear together.
     * IllegalArgumentException thrown by the helpers passes through the JSONException handler
     * unchanged.
     */
    public static ProfileDeviceSettings decode(String encoded) {
        // Both optional keys are decoded once here because the pairing check, the allowed-key list
        // and the optional reads below all use them.
        String TIME_ZONE_ID = com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 41, 10, 3169);
        String GEOLOCATION = StringUtils.decodeShorts(encodedStrings, 51, 11, 1440);
        try {
            JSONObject json = new JSONObject(encoded);
            // Rejects input that carries exactly one of the two optional keys; has gives the same
            // answer for both only when they are both present or both absent.
            if (json.has(TIME_ZONE_ID) != json.has(GEOLOCATION)) {
                throw new IllegalArgumentException(StringDecoderAlt.decodeShorts(encodedStrings, 421, 41, 2372));
            }
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // The list is rebuilt on each loop pass and holds every top-level key decode
                // reads, so an unknown or misspelled key is reported by name instead of being
                // silently ignored.
                List<String> list = Arrays.asList(
                        com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 145, 7, 2407),
                        StringDecoder.decode(encodedStrings, 136, 9, 3075),
                        com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 122, 14, 1537),
                        com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 113, 9, 3187),
                        StringDecoder.decode(encodedStrings, 108, 5, 2276),
                        com.melneza.webkit.internal.system.StringDecoder.decodeShorts(encodedStrings, 93, 15, 1077),
                        StringDecoderAlt.decodeShorts(encodedStrings, 68, 8, 3013),
                        com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 62, 6, 2409),
                        com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 85, 8, 2600),
                        HexStringDecoder.decodeShorts(encodedStrings, 76, 9, 2332),
                        TIME_ZONE_ID,
                        GEOLOCATION
                );
                if (!list.contains(key)) {
                    throw new IllegalArgumentException(com.melneza.webkit.internal.delivery.StringDecoder.decodeShorts(encodedStrings, 152, 24, 1457) + key);
                }
            }
            // Checked with instanceof because org.json's getBoolean also accepts the strings
            // "true" and "false"; only a real JSON boolean passes here, and JSON null fails.
            if (!(json.get(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 145, 7, 2407)) instanceof Boolean)) {
                throw new IllegalArgumentException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 388, 33, 359));
            }
            // String fields go through string, which maps JSON null to Java null. The two count
            // fields go through number, which maps null to 0 and rejects zero, negatives and
            // non-integers.
            ProfileDeviceSettings.Builder builder = ProfileDeviceSettings.builder()
                    .enabled(json.getBoolean(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 145, 7, 2407)))
                    .userAgent(string(json, StringDecoder.decode(encodedStrings, 136, 9, 3075)))
                    .browserVersion(string(json, com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 122, 14, 1537)))
                    .platformVersion(string(json, com.melneza.webkit.internal.system.StringDecoder.decodeShorts(encodedStrings, 93, 15, 1077)))
                    .cpuCores(number(json, StringDecoderAlt.decodeShorts(encodedStrings, 68, 8, 3013)))
                    .ramGiB(number(json, com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 62, 6, 2409)))
                    .language(string(json, com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 85, 8, 2600)));
            if (json.has(TIME_ZONE_ID)) {
                builder.timeZoneId(string(json, TIME_ZONE_ID));
            }
            if (json.has(GEOLOCATION)) {
                Object geolocation = json.get(GEOLOCATION);
                // JSON null leaves the builder's geolocation unset; any other value that is not an
                // object is rejected with the same message as a wrong-sized object.
                if (geolocation != JSONObject.NULL) {
                    if (!(geolocation instanceof JSONObject)) {
                        throw new IllegalArgumentException(PackedStringDecoder.decode(encodedStrings, 207, 29, 762));
                    }
                    JSONObject object = (JSONObject) geolocation;
                    // Requiring exactly three entries, together with the three decimal lookups
                    // that each need their key, means the object holds exactly these keys. For
                    // example, the three keys plus one more give a length of 4 and are rejected,
                    // while a misspelled key passes the length test and then fails in decimal with
                    // a JSONException.
                    if (object.length() != 3) {
                        throw new IllegalArgumentException(PackedStringDecoder.decode(encodedStrings, 207, 29, 762));
                    }
                    builder.geolocation(new ProfileGeolocation(
                            decimal(object, com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 176, 8, 565)),
                            decimal(object, com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 184, 9, 1651)),
                            decimal(object, com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 193, 14, 878))
                    ));
                }
            }
            // The mode is read raw so it can be compared with three accepted strings by equals; a
            // non-string mode matches none of them.
            Object model = json.get(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 113, 9, 3187));
            String explicitModel = string(json, StringDecoder.decode(encodedStrings, 108, 5, 2276));
            // Each model mode either forbids or requires an explicit model value
            if (com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 236, 8, 1666).equals(model) && explicitModel == null) {
                builder.model(null);
            } else if (com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 244, 6, 661).equals(model) && explicitModel == null) {
                builder.removeModel();
            } else if (com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 250, 6, 1119).equals(model) && explicitModel != null) {
                builder.model(explicitModel);
            } else {
                // Reached for an unknown mode, a non-string mode, or a mode paired with the wrong
                // presence of a model value, for example the third mode with a null model or the
                // first mode with a model given.
                throw new IllegalArgumentException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 364, 24, 2995));
            }
            Object languages = json.get(HexStringDecoder.decodeShorts(encodedStrings, 76, 9, 2332));
            // Languages must be a non-empty array of strings or JSON null; null leaves the
            // builder's list unset.
            if (languages instanceof JSONArray) {
                JSONArray array = (JSONArray) languages;
                // An empty array is refused explicitly: encode writes an empty list as null, so []
                // would also fail the round-trip comparison below, but with a less direct message.
                if (array.length() == 0) {
                    throw new IllegalArgumentException(StringDecoder.decode(encodedStrings, 277, 34, 874));
                }
                List<String> list = new ArrayList<String>();
                for (int index = 0; index < array.length(); index++) {
                    Object language = array.get(index);
                    // Each element is type-checked, so a number or nested value inside the array
                    // is rejected instead of being stringified.
                    if (!(language instanceof String)) {
                        throw new IllegalArgumentException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 256, 21, 2956));
                    }
                    list.add((String) language);
                }
                builder.languages(list);
            } else if (languages != JSONObject.NULL) {
                throw new IllegalArgumentException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 341, 23, 2889));
            }
            ProfileDeviceSettings decoded = builder.build();
            // Re-encode and require these fields to match the input exactly
            JSONObject reparsed = new JSONObject(encode(decoded));
            // Only these seven fields are compared; enabled, the two counts, time zone and
            // geolocation are not. Values are compared as their JSON text, so array order matters.
            // A mode accepted above still fails if the lowercased enum name that encode writes
            // differs from it, and any string the builder alters shows up as a mismatch. encode
            // must write these same key names, or reparsed.get throws JSONException.
            for (String field : new String[]{
                    StringDecoder.decode(encodedStrings, 136, 9, 3075),
                    com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 122, 14, 1537),
                    com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 113, 9, 3187),
                    StringDecoder.decode(encodedStrings, 108, 5, 2276),
                    com.melneza.webkit.internal.system.StringDecoder.decodeShorts(encodedStrings, 93, 15, 1077),
                    com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 85, 8, 2600),
                    HexStringDecoder.decodeShorts(encodedStrings, 76, 9, 2332)
            }) {
                if (!reparsed.get(field).toString().equals(json.get(field).toString())) {
                    throw new IllegalArgumentException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 311, 30, 828) + field);
                }
            }
            return decoded;
        } catch (JSONException e) {
            // Malformed JSON text, a top level that is not an object, and a missing required key
            // all arrive here as JSONException and are rethrown with the cause attached.
            throw new IllegalArgumentException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 462, 28, 1589), e);
        }
    }

    /**
     * Always writes all twelve keys. A settings object without a time zone or geolocation
     * therefore writes both as JSON null, which decode accepts because the two keys are then both
     * present.
     */
    public static String encode(ProfileDeviceSettings settings) {
        try {
            JSONObject json = new JSONObject();
            json.put(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 490, 7, 682), settings.isEnabled());
            json.put(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 497, 9, 2952), nullable(settings.getUserAgent()));
            json.put(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 506, 14, 2188), nullable(settings.getBrowserVersion()));
            json.put(com.melneza.webkit.internal.system.StringDecoder.decodeShorts(encodedStrings, 520, 9, 1008), settings.getModelMode().name().toLowerCase(Locale.ROOT));
            json.put(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 529, 5, 1820), nullable(settings.getModel()));
            json.put(HexStringDecoder.decodeShorts(encodedStrings, 534, 15, 3065), nullable(settings.getPlatformVersion()));
            // Zero stands for an unset count and is written as null, matching number, which reads
            // null back as 0 and refuses an explicit 0. For example, getCpuCores() of 8 writes 8,
            // and 0 writes null, which decodes to 0 again.
            json.put(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 549, 8, 3014),
                    settings.getCpuCores() == 0 ? JSONObject.NULL : settings.getCpuCores());
            json.put(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 557, 6, 1407),
                    settings.getRamGiB() == 0 ? JSONObject.NULL : settings.getRamGiB());
            json.put(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 563, 8, 1405), nullable(settings.getLanguage()));
            // An empty list is written as null rather than [], since null is the only form decode
            // accepts for no languages.
            json.put(StringDecoder.decode(encodedStrings, 571, 9, 1658),
                    settings.getLanguages().isEmpty() ? JSONObject.NULL : new JSONArray(settings.getLanguages()));
            json.put(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 580, 10, 3207), nullable(settings.getTimeZoneId()));
            ProfileGeolocation geolocation = settings.getGeolocation();
            json.put(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 590, 11, 1090), geolocation == null ? JSONObject.NULL : new JSONObject()
                    .put(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 601, 8, 380), geolocation.getLatitude())
                    .put(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 609, 9, 846), geolocation.getLongitude())
                    .put(PackedStringDecoder.decode(encodedStrings, 618, 14, 522), geolocation.getAccuracyMeters()));
            // Key order in the text is whatever JSONObject produces; decode looks keys up by name
            // and does not depend on it.
            return json.toString();
        } catch (JSONException e) {
            // JSONObject.put throws JSONException for a non-finite double, such as a NaN latitude,
            // which is rethrown here as IllegalArgumentException.
            throw new IllegalArgumentException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 632, 36, 1629), e);
        }
    }

    /**
     * Maps a Java null to JSONObject.NULL so the key is still written; put with a plain null would
     * remove the key instead.
     */
    private static Object nullable(String value) {
        return value == null ? JSONObject.NULL : value;
    }

    /**
     * Reads a positive int count, with JSON null meaning 0. Only Integer values pass: a string
     * such as "8", a fraction such as 2.5, or a number too large for int that the parser keeps as
     * a Long is rejected with the key appended to the message. A missing key throws JSONException
     * from get.
     */
    private static int number(JSONObject json, String key) throws JSONException {
        Object value = json.get(key);
        if (value == JSONObject.NULL) {
            return 0;
        }
        if (!(value instanceof Integer)) {
            throw new IllegalArgumentException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 668, 27, 951) + key);
        }
        Integer number = (Integer) value;
        // Zero is refused because 0 is the internal marker for null; accepting it would give two
        // inputs for the same value.
        if (number <= 0) {
            throw new IllegalArgumentException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 668, 27, 951) + key);
        }
        return number;
    }

    /**
     * Reads a required number of any numeric JSON type and widens it to double; a missing key
     * throws JSONException from get.
     */
    private static double decimal(JSONObject json, String key) throws JSONException {
        Object value = json.get(key);
        if (!(value instanceof Number)) {
            throw new IllegalArgumentException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 24, 17, 3191) + key);
        }
        double number = ((Number) value).doubleValue();
        // A value whose double form is infinite or NaN is rejected with the key appended, keeping
        // geolocation coordinates finite.
        if (!Double.isFinite(number)) {
            throw new IllegalArgumentException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 0, 24, 2324) + key);
        }
        return number;
    }

    /**
     * Returns the string value of a required key, or null for JSON null; numbers and booleans are
     * rejected rather than converted to text, and a missing key throws JSONException from get.
     */
    private static String string(JSONObject json, String key) throws JSONException {
        Object value = json.get(key);
        if (value == JSONObject.NULL) {
            return null;
        }
        if (!(value instanceof String)) {
            throw new IllegalArgumentException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 695, 17, 829) + key);
        }
        return (String) value;
    }

    /**
     * Shared table from which every key name and error message in this class is decoded, with each
     * call giving a start offset, a length and a key. decode and encode read their key names from
     * different offsets, so edits to the table must keep every range used by these calls intact.
     */
    private static final short[] encodedStrings = {
        2385, 2412, 2404, 2417, 2423, 2400, 2417, 2416, 2356, 2418, 2429, 2426, 2429, 2400, 2417, 2356,
        2426, 2401, 2425, 2422, 2417, 2406, 2350, 2356, 3122, 3087, 3079, 3090, 3092, 3075, 3090, 3091,
        3159, 3097, 3074, 3098, 3093, 3090, 3077, 3149, 3159, 3093, 3080, 3084, 3076, 3131, 3086, 3087,
        3076, 3112, 3077, 1479, 1477, 1487, 1484, 1487, 1475, 1473, 1492, 1481, 1487, 1486, 2331, 2312,
        2308, 2350, 2304, 2347, 2982, 2997, 2992, 2950, 2986, 2999, 2976, 2998, 2416, 2429, 2418, 2427,
        2409, 2429, 2427, 2425, 2415, 2628, 2633, 2630, 2639, 2653, 2633, 2639, 2637, 1093, 1113, 1108,
        1089, 1107, 1114, 1095, 1112, 1123, 1104, 1095, 1094, 1116, 1114, 1115, 2185, 2187, 2176, 2177,
        2184, 3102, 3100, 3095, 3094, 3103, 3134, 3100, 3095, 3094, 1635, 1651, 1646, 1654, 1650, 1636,
        1651, 1623, 1636, 1651, 1650, 1640, 1646, 1647, 3190, 3184, 3174, 3185, 3138, 3172, 3174, 3181,
        3191, 2306, 2313, 2310, 2309, 2315, 2306, 2307, 1508, 1503, 1498, 1503, 1502, 1478, 1503, 1425,
        1493, 1492, 1479, 1496, 1490, 1492, 1425, 1474, 1492, 1477, 1477, 1496, 1503, 1494, 1419, 1425,
        601, 596, 577, 604, 577, 576, 593, 592, 1567, 1564, 1565, 1556, 1562, 1543, 1542, 1559, 1558,
        783, 781, 781, 795, 796, 783, 781, 791, 803, 779, 794, 779, 796, 797, 691, 660, 652, 667,
        662, 659, 670, 730, 669, 671, 661, 662, 661, 665, 667, 654, 659, 661, 660, 730, 649, 654,
        648, 655, 665, 654, 655, 648, 671, 1773, 1776, 1771, 1765, 1771, 1772, 1763, 1774, 743, 752,
        760, 762, 739, 752, 1084, 1066, 1068, 1067, 1072, 1074, 3013, 3042, 3066, 3053, 3040, 3045,
        3048, 2988, 3040, 3053, 3042, 3051, 3065, 3053, 3051, 3049, 2988, 3045, 3064, 3049, 3041, 809,
        799, 793, 798, 773, 775, 842, 774, 779, 772, 781, 799, 779, 781, 783, 793, 842, 775,
        799, 793, 798, 842, 772, 773, 798, 842, 776, 783, 842, 783, 775, 794, 798, 787, 882,
        851, 850, 785, 863, 861, 850, 851, 850, 853, 863, 861, 848, 796, 856, 857, 842, 853,
        863, 857, 796, 847, 857, 840, 840, 853, 850, 859, 774, 796, 2816, 2855, 2879, 2856, 2853,
        2848, 2861, 2921, 2853, 2856, 2855, 2862, 2876, 2856, 2862, 2860, 2874, 2921, 2879, 2856,
        2853, 2876, 2860, 3066, 3037, 3013, 3026, 3039, 3034, 3031, 2963, 3038, 3036, 3031, 3030,
        3039, 2963, 3038, 3036, 3031, 3030, 2972, 3013, 3026, 3039, 3014, 3030, 302, 265, 273,
        262, 267, 270, 259, 327, 259, 258, 273, 270, 260, 258, 327, 276, 258, 275, 275,
        270, 265, 256, 276, 327, 276, 275, 277, 274, 260, 275, 274, 277, 258, 2317, 2346,
        2343, 2347, 2345, 2356, 2344, 2337, 2352, 2337, 2404, 2352, 2349, 2345, 2337, 2404, 2366,
        2347, 2346, 2337, 2411, 2339, 2337, 2347, 2344, 2347, 2343, 2341, 2352, 2349, 2347, 2346,
        2404, 2359, 2337, 2352, 2352, 2349, 2346, 2339, 2359, 1660, 1627, 1603, 1620, 1625, 1628,
        1617, 1557, 1617, 1616, 1603, 1628, 1622, 1616, 1557, 1606, 1616, 1601, 1601, 1628, 1627,
        1618, 1606, 1557, 1663, 1638, 1658, 1659, 719, 708, 715, 712, 710, 719, 718, 3069,
        3067, 3053, 3066, 3017, 3055, 3053, 3046, 3068, 2286, 2302, 2275, 2299, 2303, 2281, 2302,
        2266, 2281, 2302, 2303, 2277, 2275, 2274, 925, 927, 916, 917, 924, 957, 927, 916,
        917, 1905, 1907, 1912, 1913, 1904, 2953, 2965, 2968, 2957, 2975, 2966, 2955, 2964, 2991,
        2972, 2955, 2954, 2960, 2966, 2967, 2981, 2998, 2995, 2949, 2985, 2996, 2979, 2997, 1293,
        1310, 1298, 1336, 1302, 1341, 1297, 1308, 1299, 1306, 1288, 1308, 1306, 1304, 1558, 1563,
        1556, 1565, 1551, 1563, 1565, 1567, 1545, 3315, 3310, 3306, 3298, 3293, 3304, 3305, 3298,
        3278, 3299, 1061, 1063, 1069, 1070, 1069, 1057, 1059, 1078, 1067, 1069, 1068, 272, 285,
        264, 277, 264, 265, 280, 281, 802, 801, 800, 809, 807, 826, 827, 810, 811, 619,
        617, 617, 639, 632, 619, 617, 627, 583, 623, 638, 623, 632, 633, 1561, 1592, 1579,
        1588, 1598, 1592, 1661, 1582, 1592, 1577, 1577, 1588, 1587, 1594, 1582, 1661, 1598, 1586,
        1576, 1585, 1593, 1661, 1587, 1586, 1577, 1661, 1599, 1592, 1661, 1592, 1587, 1598, 1586,
        1593, 1592, 1593, 1010, 975, 967, 978, 980, 963, 978, 979, 919, 967, 984, 964,
        990, 963, 990, 961, 978, 919, 990, 985, 963, 978, 976, 978, 965, 909, 919,
        888, 837, 845, 856, 862, 841, 856, 857, 797, 846, 841, 847, 852, 851, 858, 775,
        797
    };
}
