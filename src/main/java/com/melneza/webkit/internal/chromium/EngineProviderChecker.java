/*
 * Reads an engine provider name from the app's private shared preferences, but only when the app
 * is marked debuggable and only if isEngineProviderClass accepts the stored name; in every other
 * case each check gets an empty string. Three checks compare that name with fixed values and fail
 * on a match. checkEngineInstalled throws unchecked throwables, while requireEngineProvider and
 * requireRendererService throw EngineInitializationException tagged with a failure code. Every
 * string comes from a slice of one shared short array, decoded with its own key by the local or
 * another decoder.
 */
package com.melneza.webkit.internal.chromium;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.SharedPreferences;

import com.melneza.webkit.InitializationFailure;
import com.melneza.webkit.StringUtils;
import com.melneza.webkit.internal.EngineInitializationException;
import com.melneza.webkit.internal.delivery.StringDecoder;
import com.melneza.webkit.internal.system.StringDecoderAlt;



/**
 * Checks the engine provider name stored in the preferences of a debuggable app.
 */
final class EngineProviderChecker {

    // Encoded characters of all strings below; must be initialized before the constants.
    private static final short[] encodedChars = {1485, 1495, 1478, 1514, 1489, 1488, 1495, 1472, 1490, 1514, 1491, 1492, 1472,
            1497, 1473, 1478, 824, 831, 811, 818, 810, 1087, 1083, 1057, 1057, 1083, 1084, 1077, 1037, 1058, 1056, 1085,
            1060, 1083, 1078, 1079, 1056, 1390, 1386, 1392, 1392, 1386, 1389, 1380, 1372, 1393, 1382, 1389, 1383, 1382,
            1393, 1382, 1393, 1372, 1392, 1382, 1393, 1397, 1386, 1376, 1382, 3244, 3240, 3247, 3225, 3235, 3262, 3237,
            3235, 3254, 3250, 3247, 3241, 3240, 1549, 1565, 1536, 1560, 1564, 1546, 1565, 1584, 1546, 1559, 1548, 1546,
            1567, 1563, 1542, 1536, 1537, 3326, 3322, 3325, 3275, 3313, 3308, 3319, 3313, 3300, 3296, 3325, 3323, 3322,
            2171, 2155, 2166, 2158, 2154, 2172, 2155, 2118, 2172, 2145, 2170, 2172, 2153, 2157, 2160, 2166, 2167, 1993,
            2030, 2026, 2021, 2019, 2036, 2021, 2020, 1952, 2018, 2034, 2031, 2039, 2035, 2021, 2034, 1952, 2025, 2030,
            2025, 2036, 2025, 2017, 2028, 2025, 2042, 2017, 2036, 2025, 2031, 2030, 1952, 2022, 2017, 2025, 2028, 2037,
            2034, 2021, 490, 461, 457, 454, 448, 471, 454, 455, 387, 489, 493, 490, 387, 465, 454, 452, 458, 464, 471,
            465, 450, 471, 458, 460, 461, 387, 453, 450, 458, 463, 470, 465, 454, 2378, 2382, 2388, 2388, 2382, 2377,
            2368, 2424, 2391, 2389, 2376, 2385, 2382, 2371, 2370, 2389, 2957, 2953, 2963, 2963, 2953, 2958, 2951, 3007,
            2962, 2949, 2958, 2948, 2949, 2962, 2949, 2962, 3007, 2963, 2949, 2962, 2966, 2953, 2947, 2949, 1776, 1780,
            1779, 1733, 1791, 1762, 1785, 1791, 1770, 1774, 1779, 1781, 1780, 2921, 2937, 2916, 2940, 2936, 2926, 2937,
            2900, 2926, 2931, 2920, 2926, 2939, 2943, 2914, 2916, 2917, 2599, 2595, 2617, 2617, 2595, 2596, 2605, 2581,
            2618, 2616, 2597, 2620, 2595, 2606, 2607, 2616, 1473, 1510, 1506, 1517, 1515, 1532, 1517, 1516, 1448, 1509,
            1505, 1531, 1531, 1505, 1510, 1519, 1448, 1517, 1510, 1519, 1505, 1510, 1517, 1448, 1528, 1530, 1511, 1534,
            1505, 1516, 1517, 1530, 1448, 1505, 1510, 1448, 1513, 1448, 1516, 1517, 1514, 1533, 1519, 1519, 1513, 1514,
            1508, 1517, 1448, 1504, 1511, 1531, 1532, 1570, 1574, 1596, 1596, 1574, 1569, 1576, 1552, 1597, 1578, 1569,
            1579, 1578, 1597, 1578, 1597, 1552, 1596, 1578, 1597, 1593, 1574, 1580, 1578, 1255, 1216, 1220, 1227, 1229,
            1242, 1227, 1226, 1166, 1219, 1223, 1245, 1245, 1223, 1216, 1225, 1166, 1244, 1227, 1216, 1226, 1227, 1244,
            1227, 1244, 1166, 1245, 1227, 1244, 1240, 1223, 1229, 1227, 1166, 1223, 1216, 1166, 1231, 1166, 1226, 1227,
            1228, 1243, 1225, 1225, 1231, 1228, 1218, 1227, 1166, 1222, 1217, 1245, 1242, 2140, 2118, 2135, 2171, 2112,
            2113, 2118, 2129, 2115, 2171, 2114, 2117, 2129, 2120, 2128, 2135, 466, 469, 449, 472, 448};

    /**
     * The six names use slices 0 to 15, 16 to 20, 21 to 36, 37 to 60, 61 to 73 and 74 to 90, in
     * field order; each offset is the previous offset plus its length.
     */
    static final String providerNameA = com.melneza.webkit.internal.chromium.StringDecoder.decode(EngineProviderChecker.encodedChars, 0, 16, 1461);

    static final String providerNameB = com.melneza.webkit.internal.chromium.StringDecoder.decode(EngineProviderChecker.encodedChars, 16, 5, 862);

    static final String providerNameC = com.melneza.webkit.internal.chromium.StringDecoder.decode(EngineProviderChecker.encodedChars, 21, 16, 1106);

    static final String providerNameD = com.melneza.webkit.internal.chromium.StringDecoder.decode(EngineProviderChecker.encodedChars, 37, 24, 1283);

    static final String providerNameE = com.melneza.webkit.internal.chromium.StringDecoder.decode(EngineProviderChecker.encodedChars, 61, 13, 3270);

    static final String providerNameF = com.melneza.webkit.internal.chromium.StringDecoder.decode(EngineProviderChecker.encodedChars, 74, 17, 1647);

    private EngineProviderChecker() {}

    /** Throws {@link UnsatisfiedLinkError} or {@link IllegalStateException} when the
     * stored provider is one of two rejected values. */
    static void checkEngineInstalled(Context context) {
        // The preference is read once and that single value is compared twice, so the first
        // matching comparison decides which throwable escapes.
        String provider = getStoredProviderName(context);
        if (com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedChars, 91, 13, 3220).equals(provider)) {
            // UnsatisfiedLinkError is an Error, so it needs no throws clause and is not caught by
            // callers' catch (Exception) blocks.
            throw new UnsatisfiedLinkError(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedChars, 160, 33, 419));
        }
        // This rejected value goes through StringDecoderAlt rather than the local decoder, and its
        // message is the slice at 121, which sits before the one used above at 160.
        if (StringDecoderAlt.decodeShorts(encodedChars, 104, 17, 2073).equals(provider)) {
            throw new IllegalStateException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedChars, 121, 39, 1920));
        }
    }

    /**
     * Rereads the preferences on every call rather than caching, so each require check sees
     * whatever is stored at that moment.
     */
    private static boolean isProviderMatch(Context context, String expected) {
        return expected.equals(getStoredProviderName(context));
    }

    /** Whether {@code providerClass} names one of the accepted providers. */
    static boolean isEngineProviderClass(String providerClass) {
        // Short-circuits on the first match across the slices at 193, 209, 233 and 246; because
        // equals is called on each decoded constant, a null argument yields false.
        return (com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedChars, 193, 16, 2343).equals(providerClass) ||
                com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedChars, 209, 24, 3040).equals(providerClass) ||
                com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedChars, 233, 13, 1690).equals(providerClass) ||
                StringUtils.decodeShorts(encodedChars, 246, 17, 2827).equals(providerClass));
    }

    /** Throws when the stored provider matches the checked value. */
    static void requireEngineProvider(Context context) throws EngineInitializationException {
        // The rejected value is the slice 263 to 278 and the message is 279 to 331; the failure
        // carries MISSING_ENGINE_PROVIDER so callers can branch on the code.
        if (isProviderMatch(context, com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedChars, 263, 16, 2634))) {
            throw new EngineInitializationException(
                    InitializationFailure.MISSING_ENGINE_PROVIDER,
                    com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedChars, 279, 53, 1416));
        }
    }

    /** Throws when the stored provider matches the checked value. */
    static void requireRendererService(Context context) throws EngineInitializationException {
        // Same shape as requireEngineProvider, but the rejected value goes through the delivery
        // package's StringDecoder.decodeShorts and the failure code is MISSING_RENDERER_SERVICE.
        if (isProviderMatch(context, StringDecoder.decodeShorts(encodedChars, 332, 24, 1615))) {
            throw new EngineInitializationException(
                    InitializationFailure.MISSING_RENDERER_SERVICE,
                    com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedChars, 356, 54, 1198));
        }
    }

    /**
     * Returns either a name accepted by isEngineProviderClass or an empty string; the preference
     * read itself defaults to an empty string when the key is absent.
     */
    private static String getStoredProviderName(Context context) {
        // Only debuggable apps read the stored provider name.
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // The preferences file name is the slice 410 to 425 and the key is 426 to 430;
            // MODE_PRIVATE limits the file to this app.
            SharedPreferences sharedPrefs = context.getSharedPreferences(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedChars, 410, 16, 2084), Context.MODE_PRIVATE);
            String providerName = sharedPrefs.getString(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedChars, 426, 5, 436), "");
            // Filtering here means the callers compare only names that isEngineProviderClass
            // accepts, never arbitrary stored text.
            if (EngineProviderChecker.isEngineProviderClass(providerName)) {
                return providerName;
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

}
