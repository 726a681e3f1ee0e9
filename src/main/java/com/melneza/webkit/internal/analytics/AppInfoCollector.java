/*
 * Builds JSON describing the running app and device: getAppInfo gathers package name, version,
 * locale, model, SDK level and ABI into one object, and getSigningCertHashes returns the hex
 * digests of the app's signing certificates as an array. Every JSON key and digest algorithm name
 * is read from a slice of the shared encodedStrings table through a decoder call given a start, a
 * length and a third integer. toHex formats digests for both digest methods, and truncate caps
 * text values.
 */
package com.melneza.webkit.internal.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.content.res.Resources;
import android.os.Build;

import com.melneza.webkit.StringUtils;
import com.melneza.webkit.internal.AbiChecker;
import com.melneza.webkit.internal.chromium.PackedStringDecoder;
import com.melneza.webkit.internal.delivery.HexStringDecoder;
import com.melneza.webkit.internal.delivery.StringDecoder;
import com.melneza.webkit.internal.system.StringDecoderAlt;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Collects app and device metadata for analytics.
 */
public final class AppInfoCollector {
    /**
     * Every member is static, so the class is never instantiated.
     */
    private AppInfoCollector() {
    }

    /**
     * Hashes the UTF-8 bytes of input with the algorithm named by entries 0 to 6 of encodedStrings
     * and returns the result through toHex. A null input fails at getBytes.
     */
    public static String digestString(String input) throws Exception {
        byte[] digest = MessageDigest.getInstance(StringUtils.decodeShorts(encodedStrings, 0, 7, 848)).digest(input.getBytes(StandardCharsets.UTF_8));
        return toHex(digest);
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF passes each byte as an unsigned value, so byte -1 is formatted as
            // 255 rather than -1. The format pattern comes from entries 7 to 10.
            sb.append(String.format(Locale.ROOT, com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 7, 4, 2872), bytes[i] & 0xFF));
        }
        return sb.toString();
    }

    /**
     * The TreeSet sorts the hex strings and drops duplicates, so identical certificates give one
     * entry and the output order does not depend on the order the platform returns them.
     */
    public static JSONArray getSigningCertHashes(Context ctx) throws Exception {
        PackageManager pm = ctx.getPackageManager();
        String packageName = ctx.getPackageName();
        int sdkInt = Build.VERSION.SDK_INT;

        // The flag must match the field read below. On API 28 and later that field is signingInfo;
        // earlier it is the legacy signatures array.
        int flags = sdkInt >= Build.VERSION_CODES.P
                ? PackageManager.GET_SIGNING_CERTIFICATES
                : PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = pm.getPackageInfo(packageName, flags);
        // One message is built here and shared by both failure throws below.
        String errorMessage = com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 11, 24, 2921);

        Signature[] signatures;
        if (sdkInt >= Build.VERSION_CODES.P) {
            SigningInfo signingInfo = packageInfo.signingInfo;
            if (signingInfo == null) {
                throw new IllegalStateException(errorMessage);
            }
            boolean hasMultipleSigners = signingInfo.hasMultipleSigners();
            // With several signers, every current signer is hashed. With one signer, the rotation
            // history is read and then reduced below.
            signatures = hasMultipleSigners ? signingInfo.getApkContentsSigners() : signingInfo.getSigningCertificateHistory();
            // With a single signer only the last entry of the rotation history is used
            if (!hasMultipleSigners && signatures != null && signatures.length != 0) {
                signatures = new Signature[]{signatures[signatures.length - 1]};
            }
        } else {
            signatures = packageInfo.signatures;
        }

        // Both a missing array and an empty one throw, so a returned array always holds at least
        // one hash.
        if (signatures == null || signatures.length == 0) {
            throw new IllegalStateException(errorMessage);
        }

        TreeSet<String> digestStrings = new TreeSet<>();
        for (Signature signature : signatures) {
            // A new MessageDigest is obtained for each certificate, using the algorithm named by
            // entries 35 to 41.
            byte[] digest = MessageDigest.getInstance(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 35, 7, 1875)).digest(signature.toByteArray());
            digestStrings.add(toHex(digest));
        }
        return new JSONArray(digestStrings);
    }

    public static JSONObject getAppInfo(Context ctx) throws Exception {
        PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        // This reads the first system locale, not the app's own configuration.
        Locale locale = Resources.getSystem().getConfiguration().getLocales().get(0);

        long longVersion;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            longVersion = pi.getLongVersionCode();
        } else {
            // versionCode is an int. Masking widens it as unsigned, so -1 becomes 4294967295 and
            // this branch never yields a negative value.
            longVersion = pi.versionCode & 0xFFFFFFFFL;
        }

        String abi = AbiChecker.getAbi();

        // The key slices lie end to end, each starting where the previous one ends: 42+11=53,
        // 53+10=63, and so on up to 171+4=175. A negative long version code, such as -1, gains bit
        // 63 through BigInteger and prints as 18446744073709551615. SDK level and ABI are put
        // without truncation.
        return new JSONObject()
                .put(PackedStringDecoder.decode(encodedStrings, 42, 11, 3141), ctx.getPackageName())
                .put(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 53, 10, 2229), com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 63, 5, 848))
                .put(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 68, 18, 3066), truncate(pi.versionName, 256))
                // A negative version code is reported as its unsigned value
                .put(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 86, 22, 1576), longVersion >= 0L ? Long.toString(longVersion) : BigInteger.valueOf(longVersion & Long.MAX_VALUE).setBit(63).toString())
                .put(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 108, 14, 2686), truncate(locale.toLanguageTag(), 256))
                .put(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 122, 13, 1152), truncate(locale.getCountry(), 32))
                .put(StringUtils.decodeShorts(encodedStrings, 135, 11, 747), truncate(Build.MODEL, 256))
                .put(HexStringDecoder.decodeShorts(encodedStrings, 146, 10, 1438), Build.VERSION.SDK_INT)
                .put(StringDecoder.decodeShorts(encodedStrings, 156, 3, 2167), abi)
                .put(StringDecoderAlt.decodeShorts(encodedStrings, 159, 12, 1361), com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 171, 4, 2214));
    }

    private static Object truncate(String text, int maxLen) {
        // Null or empty text becomes JSONObject.NULL, so the key is still present. Longer text
        // keeps its first maxLen characters; a 300-character version name keeps 256.
        return text == null || text.isEmpty() ? JSONObject.NULL : text.substring(0, Math.min(maxLen, text.length()));
    }

    static {
        // The static initializer fills the table before any method can read it.
        encodedStrings = new short[]{771, 792, 785, 893, 866, 869, 870, 2845, 2824, 2826, 2880, 2849, 2854, 2874, 2877, 2870, 2874, 2848, 2862, 2855, 2848, 2855, 2862, 2870, 2876, 2855, 2856, 2879, 2856, 2848, 2853, 2856, 2859, 2853, 2860, 1792, 1819, 1810, 1918, 1889, 1894, 1893, 3125, 3108, 3110, 3118, 3108, 3106, 3104, 3083, 3108, 3112, 3104, 2246, 2257, 2270, 2275, 2256, 2247, 2246, 2268, 2266, 2267, 865, 894, 873, 894, 865, 2971, 2954, 2954, 2966, 2963, 2969, 2971, 2958, 2963, 2965, 2964, 2988, 2975, 2952, 2953, 2963, 2965, 2964, 1609, 1624, 1624, 1604, 1601, 1611, 1609, 1628, 1601, 1607, 1606, 1662, 1613, 1626, 1627, 1601, 1607, 1606, 1643, 1607, 1612, 1613, 2573, 2567, 2573, 2570, 2587, 2579, 2610, 2591, 2576, 2585, 2571, 2591, 2585, 2587, 1251, 1263, 1269, 1262, 1268, 1266, 1273, 1234, 1253, 1255, 1257, 1263, 1262, 655, 654, 669, 642, 648, 654, 678, 644, 655, 654, 647, 1535, 1520, 1530, 1516, 1521, 1527, 1530, 1503, 1518, 1527, 2070, 2069, 2078, 1333, 1332, 1341, 1336, 1319, 1332, 1315, 1320, 1308, 1342, 1333, 1332, 2290, 2286, 2287, 2280};
    }

    /**
     * This array is read by every method and is never reassigned after the static block assigns
     * it.
     */
    private static final short[] encodedStrings;
}
