/*
 * Validates a manifest JSON object and turns it into an immutable ArtifactManifest, or throws
 * EngineInitializationException carrying an InitializationFailure reason. parseManifest checks the
 * fields in a fixed order: fixed top-level string values and a format number, then the artifact
 * list, then the one-or-two-item extras list, then two optional configuration objects that must
 * agree with which extras appeared. checkVersion and checkHash check each artifact's name and
 * hash. Every JSON key, expected value and error message is produced by a StringDecoder call over
 * the shared strTable.
 */
package com.melneza.webkit.internal.chromium;

import com.melneza.webkit.InitializationFailure;
import com.melneza.webkit.internal.EngineInitializationException;
import com.melneza.webkit.internal.system.StringDecoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses and validates the engine manifest JSON.
 */
final class ManifestParser {
    /**
     * Immutable representation of the parsed manifest.
     */
    static final class ArtifactManifest {
        /**
         * Always non-null in a returned manifest, because parseManifest throws when no delta item
         * is found in the extras list.
         */
        final ArtifactEntry deltaEntry;
        /**
         * Null when the extras list held only the delta item; when set, its size has passed the 64
         * to 33554432 range check.
         */
        final ArtifactEntry fullEntry;
        /**
         * Holds the main entries in manifest order. Each one has size -1, because they are built
         * with the two-argument constructor.
         */
        final List<ArtifactEntry> artifacts;

        ArtifactManifest(List<ArtifactEntry> artifacts, ArtifactEntry deltaEntry, ArtifactEntry fullEntry) {
            // The defensive copy plus the unmodifiable wrapper means later changes to the caller's
            // list do not show through, and callers cannot change this one.
            this.artifacts = Collections.unmodifiableList(new ArrayList<>(artifacts));
            this.deltaEntry = deltaEntry;
            this.fullEntry = fullEntry;
        }
    }

    /**
     * Artifact metadata parsed from the manifest.
     */
    static final class ArtifactEntry {
        final String name;
        final String hash;
        final long size;

        /**
         * Uses -1 as the size, meaning no size was recorded. parseManifest uses this for every
         * item of the main artifact list.
         */
        ArtifactEntry(String name, String hash) {
            this(name, hash, -1L);
        }

        ArtifactEntry(String name, String hash, long size) {
            this.name = name;
            this.hash = hash;
            this.size = size;
        }
    }

    /**
     * Holds the source data for every key, expected value and message string in this class. Each
     * one is produced by a StringDecoder call on this table, and several messages are reused by
     * more than one failure.
     */
    private static final short[] strTable = {717, 711, 721, 704, 720, 712, 650, 704, 709, 720, 2969, 2948, 2955, 2970,
            2969, 2946, 2949, 2974, 2997, 2952, 2950, 2949, 2952, 2997, 3036, 3038, 3012, 2952, 2947, 2948, 3029, 3010,
            3028, 3016, 3026, 3029, 3012, 3010, 3028, 2953, 3031, 3014, 3020, 2118, 2125, 2135, 2122, 2120, 2112, 2170,
            2068, 2069, 2069, 2170, 2133, 2112, 2135, 2118, 2112, 2123, 2129, 2059, 2133, 2116, 2126, 494, 500, 485,
            448, 499, 484, 485, 511, 505, 504, 2642, 2637, 2650, 2637, 2642, 1625, 1626, 1617, 704, 723, 716, 663, 661,
            652, 727, 665, 704, 1179, 1168, 1162, 1175, 1173, 1169, 1165, 1173, 1198, 1181, 1162, 1163, 1169, 1175,
            1174, 1343, 1339, 1338, 1312, 1342, 1312, 1334, 1342, 1341, 1337, 1312, 1343, 1340, 1336, 588, 583, 605,
            576, 578, 582, 602, 578, 620, 576, 578, 578, 582, 603, 1641, 1588, 1584, 1584, 1591, 1584, 1587, 1587, 1637,
            1638, 1591, 1632, 1635, 1635, 1632, 1633, 1589, 1636, 1635, 1637, 1591, 1639, 1637, 1641, 1587, 1638, 1641,
            1587, 1586, 1588, 1633, 1638, 1637, 1591, 1584, 1634, 1586, 1641, 1634, 1588, 2682, 2669, 2673, 2676, 2684,
            2641, 2684, 2636, 2646, 2631, 2585, 2565, 2586, 2564, 2586, 2564, 2585, 2647, 2652, 2630, 2651, 2649, 2653,
            2625, 2649, 2585, 2565, 2561, 2560, 2586, 2564, 2586, 2572, 2564, 2567, 2563, 2586, 2565, 2566, 2562, 2585,
            2645, 2630, 2649, 2562, 2560, 1765, 1770, 1791, 1762, 1789, 1774, 1738, 1787, 1762, 1757, 1774, 1785, 1784,
            1762, 1764, 1765, 756, 742, 742, 752, 737, 742, 814, 821, 828, 879, 872, 875, 645, 660, 641, 669, 1189,
            1207, 1207, 1185, 1200, 3084, 3083, 3088, 3085, 3098, 3099, 3154, 3091, 3088, 3100, 3102, 3091, 3098, 3084,
            3152, 1177, 1223, 1238, 1244, 1283, 1332, 1320, 1325, 1317, 1377, 1324, 1312, 1327, 1320, 1319, 1316, 1330,
            1333, 1377, 1314, 1326, 1327, 1333, 1312, 1320, 1327, 1330, 1377, 1317, 1332, 1329, 1325, 1320, 1314, 1312,
            1333, 1316, 1377, 1312, 1330, 1330, 1316, 1333, 1377, 621, 602, 582, 579, 587, 527, 578, 590, 577, 582, 585,
            586, 604, 603, 527, 588, 576, 577, 603, 590, 582, 577, 604, 527, 590, 527, 578, 590, 579, 585, 576, 605,
            578, 586, 587, 527, 590, 604, 604, 586, 603, 527, 605, 586, 588, 576, 605, 587, 1490, 1501, 1480, 1493,
            1482, 1497, 1520, 1493, 1502, 1486, 1501, 1486, 1493, 1497, 1487, 2025, 2022, 2026, 2018, 3050, 3056, 3043,
            3068, 2837, 2832, 2843, 2817, 2843, 2826, 2854, 2844, 2839, 2846, 2832, 2839, 2844, 2903, 2826, 2838, 983,
            978, 985, 986, 969, 984, 980, 969, 990, 996, 968, 991, 976, 996, 984, 917, 968, 980, 3081, 3118, 3126, 3105,
            3116, 3113, 3108, 3168, 3073, 3090, 3075, 3119, 3122, 3109, 3168, 3116, 3113, 3106, 3122, 3105, 3122, 3129,
            3168, 3123, 3113, 3130, 3109, 2915, 2904, 2899, 2894, 2886, 2899, 2901, 2882, 2899, 2898, 2838, 2905, 2884,
            2838, 2898, 2883, 2886, 2906, 2911, 2901, 2903, 2882, 2899, 2838, 2926, 2932, 2917, 2838, 2904, 2903, 2882,
            2911, 2880, 2899, 2838, 2906, 2911, 2900, 2884, 2903, 2884, 2895, 2838, 1076, 1027, 1055, 1050, 1042, 1110,
            1051, 1047, 1048, 1055, 1040, 1043, 1029, 1026, 1110, 1045, 1049, 1048, 1026, 1047, 1055, 1048, 1029, 1110,
            1047, 1110, 1051, 1047, 1050, 1040, 1049, 1028, 1051, 1043, 1042, 1110, 1048, 1047, 1026, 1055, 1024, 1043,
            1115, 1050, 1055, 1044, 1028, 1047, 1028, 1039, 1110, 1028, 1043, 1045, 1049, 1028, 1042, 953, 934, 930,
            959, 953, 952, 951, 954, 910, 932, 900, 931, 952, 930, 959, 955, 947, 1724, 1707, 1727, 1723, 1703, 1724,
            1707, 1725, 3093, 3103, 3116, 3096, 3093, 3076, 3073, 3076, 3084, 3103, 3092, 3118, 3074, 3075, 3097, 3103,
            3084, 3086, 3097, 3131, 3080, 3103, 3102, 3076, 3074, 3075, 858, 848, 802, 865, 867, 876, 876, 877, 886,
            802, 864, 871, 802, 880, 871, 883, 887, 875, 880, 871, 870, 802, 868, 877, 880, 802, 865, 877, 880, 871,
            802, 875, 876, 875, 886, 875, 867, 878, 875, 888, 867, 886, 875, 877, 876, 1905, 1917, 1916, 1894, 1888,
            1907, 1905, 1894, 1860, 1911, 1888, 1889, 1915, 1917, 1916, 577, 598, 578, 582, 602, 577, 598, 599, 629,
            604, 577, 634, 605, 602, 583, 602, 594, 607, 602, 585, 594, 583, 602, 604, 605, 981, 986, 975, 978, 973,
            990, 1015, 978, 985, 969, 986, 969, 962, 1758, 1745, 1732, 1753, 1734, 1749, 1695, 1745, 1730, 1757, 1670,
            1668, 1693, 1734, 1672, 1745, 1695, 1756, 1753, 1746, 1745, 1730, 1747, 1759, 1730, 1749, 1775, 1731, 1748,
            1755, 1775, 1747, 1694, 1731, 1759, 3324, 3291, 3267, 3284, 3289, 3292, 3281, 3221, 3290, 3269, 3265, 3292,
            3290, 3291, 3284, 3289, 3221, 3309, 3303, 3221, 3286, 3290, 3291, 3265, 3271, 3284, 3286, 3265, 2363, 2332,
            2321, 2333, 2335, 2306, 2334, 2327, 2310, 2327, 2386, 2327, 2332, 2325, 2331, 2332, 2327, 2397, 2346, 2336,
            2386, 2321, 2323, 2310, 2323, 2334, 2333, 2325, 3042, 3029, 3017, 3020, 3012, 2944, 3021, 3009, 3022, 3017,
            3014, 3013, 3027, 3028, 2944, 3021, 3029, 3027, 3028, 2944, 3012, 3013, 3027, 3011, 3026, 3017, 3010, 3013,
            2944, 3028, 3016, 3013, 2944, 3013, 3022, 3015, 3017, 3022, 3013, 2944, 3009, 3022, 3012, 2944, 3023, 3024,
            3028, 3017, 3023, 3022, 3009, 3020, 2944, 3041, 3058, 3043, 3023, 3026, 3013, 2944, 3020, 3017, 3010, 3026,
            3009, 3026, 3033, 2432, 2487, 2475, 2478, 2470, 2530, 2479, 2467, 2476, 2475, 2468, 2471, 2481, 2486, 2530,
            2475, 2481, 2530, 2479, 2475, 2481, 2481, 2475, 2476, 2469, 2530, 2480, 2471, 2483, 2487, 2475, 2480, 2471,
            2470, 2530, 2433, 2474, 2480, 2477, 2479, 2475, 2487, 2479, 2530, 2480, 2487, 2476, 2486, 2475, 2479, 2471,
            2530, 2467, 2481, 2481, 2471, 2486, 2481, 2929, 2886, 2906, 2911, 2903, 2835, 2910, 2898, 2909, 2906, 2901,
            2902, 2880, 2887, 2835, 2903, 2908, 2902, 2880, 2835, 2909, 2908, 2887, 2835, 2903, 2902, 2880, 2896, 2881,
            2906, 2897, 2902, 2835, 2928, 2907, 2881, 2908, 2910, 2906, 2886, 2910, 2835, 2898, 2880, 2880, 2902, 2887,
            2880, 889, 840, 842, 834, 840, 846, 844, 845, 777, 874, 833, 859, 838, 836, 832, 860, 836, 777, 843, 860,
            832, 837, 845, 777, 836, 840, 839, 832, 847, 844, 858, 861, 777, 845, 838, 844, 858, 777, 839, 838, 861,
            777, 836, 840, 861, 842, 833, 777, 861, 833, 844, 777, 867, 840, 863, 840, 777, 890, 877, 866, 746, 515,
            2034, 2034, 2035, 2862, 2862, 2908, 3098, 3133, 3109, 3122, 3135, 3130, 3127, 3187, 3188, 3108, 3125, 3104,
            3132, 3188, 3133, 3130, 3188, 3126, 3105, 3133, 3128, 3120, 3188, 3129, 3125, 3130, 3133, 3122, 3121, 3111,
            3104, 3182, 3188, 2152, 2175, 2089, 2153, 2075, 2160, 2157, 2169, 2081, 2157, 2086, 2077, 2107, 2166, 2164,
            2109, 2694, 2721, 2745, 2734, 2723, 2726, 2731, 2799, 2716, 2695, 2702, 2786, 2813, 2810, 2809, 2799, 2726,
            2721, 2799, 2733, 2746, 2726, 2723, 2731, 2799, 2722, 2734, 2721, 2726, 2729, 2730, 2748, 2747, 2799, 2729,
            2720, 2749, 2799};

    /**
     * Holds the names that must all appear in the main artifact list. It is built once at class
     * load. One element comes from the imported system StringDecoder.decodeShorts, and the rest
     * come from the package's own StringDecoder.decode.
     */
    private static final Set<String> requiredNames = new HashSet<>(Arrays.asList(
                                                                        com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 0, 10,
                                                                                676),
                                                                        com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 10, 20,
                                                                                3050),
                                                                        StringDecoder.decodeShorts(strTable, 30, 13,
                                                                                2983),
                                                                        com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 43, 22,
                                                                                2085)));

    /**
     * The class only has static helpers, so it is never instantiated.
     */
    private ManifestParser() {
    }

    /**
     * Only builds the exception. Every caller writes throw in front of it, so control never
     * continues past a failed check.
     */
    private static EngineInitializationException newFailure(InitializationFailure reason, String details) {
        return new EngineInitializationException(reason, details);
    }

    /**
     * Parse the manifest JSON and return the validated artifacts.
     */
    static ArtifactManifest parseManifest(JSONObject manifest) throws EngineInitializationException {
        // optString returns an empty string for a missing key, so a missing field fails the
        // equality below just like a wrong value. The expected value sits on the left of equals,
        // so a null never reaches the comparison.
        String dr = manifest.optString(com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 65, 10, 406));
        if (!com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 75, 5, 2659).equals(dr)) {
            throw newFailure(InitializationFailure.VERSION_MISMATCH,
                    com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 962, 60, 809));
        }
        // This check and the next three follow the same pattern: each must match its fixed value
        // exactly, and all report VERSION_MISMATCH with the same message.
        String schema = manifest.optString(com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 80, 3, 1592));
        if (!com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 83, 9, 673).equals(schema)) {
            throw newFailure(InitializationFailure.VERSION_MISMATCH,
                    com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 962, 60, 809));
        }
        String baseline = manifest.optString(com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 92, 15, 1272));
        if (!com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 107, 14, 1294).equals(baseline)) {
            throw newFailure(InitializationFailure.VERSION_MISMATCH,
                    com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 962, 60, 809));
        }
        String baselineVersion = manifest.optString(com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 121, 14, 559));
        if (!com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 135, 40, 1617).equals(baselineVersion)) {
            throw newFailure(InitializationFailure.VERSION_MISMATCH,
                    com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 962, 60, 809));
        }
        String revision = manifest.optString(com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 175, 7, 2584));
        if (!com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 182, 39, 2612).equals(revision)) {
            throw newFailure(InitializationFailure.VERSION_MISMATCH,
                    com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 962, 60, 809));
        }
        // The -1 default makes a missing or non-numeric field fail the check against 13 instead of
        // throwing a JSON exception.
        int formatVersion = manifest.optInt(com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 221, 16, 1675), -1);
        if (formatVersion != 13) {
            throw newFailure(InitializationFailure.VERSION_MISMATCH,
                    com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 962, 60, 809));
        }

        // A missing key, a value that is not an array, and an empty array all fail the same way,
        // before any entry is looked at.
        JSONArray entries = manifest.optJSONArray(com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 237, 6, 661));
        if (entries == null || entries.length() == 0) {
            throw newFailure(InitializationFailure.MISSING_ARTIFACT,
                    com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 914, 48, 2867));
        }
        // seenNames lets the loop reject duplicate names. After the loop it is also used to
        // confirm that every name in requiredNames was present.
        Set<String> seenNames = new HashSet<>();
        List<ArtifactEntry> artifacts = new ArrayList<>();
        // This flag becomes true once at least one name both starts with the decoded prefix and
        // ends with the decoded suffix. The |= keeps it true once set.
        boolean markedArtifactFound = false;
        // The hash key is decoded once here because both loops below use it.
        String hashKey = com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 243, 6, 861);
        for (int i = 0, n = entries.length(); i < n; i++) {
            // optJSONObject returns null for a non-object item, such as a string or number. Such
            // an item aborts the whole parse.
            JSONObject entry = entries.optJSONObject(i);
            if (entry == null) {
                throw newFailure(InitializationFailure.MISSING_ARTIFACT,
                        com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 317, 48, 559));
            }
            String name = entry.optString(com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 249, 4, 757));
            String hash = entry.optString(hashKey);
            // The name is checked before the hash and before the duplicate test. So an item that
            // breaks several rules reports the name problem first. The second argument only
            // appears in the error message.
            checkVersion(name, com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 253, 5, 1220));
            checkHash(hash, name);
            // Set.add returns false when the name is already present, so the second of two
            // identical names triggers the failure. The repeated name is appended to the message.
            if (!seenNames.add(name)) {
                throw newFailure(InitializationFailure.VERSION_MISMATCH,
                        com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 277, 40, 1345) + name);
            }
            boolean hasPrefix = name.startsWith(com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 258, 15, 3199));
            markedArtifactFound |= hasPrefix
                    && name.endsWith(com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 273, 4, 1207));
            artifacts.add(new ArtifactEntry(name, hash));
        }
        // Both conditions report the same MISSING_ARTIFACT message. For example, a list with all
        // required names but no name matching the prefix and suffix fails here.
        if (!seenNames.containsAll(requiredNames) || !markedArtifactFound) {
            throw newFailure(InitializationFailure.MISSING_ARTIFACT,
                    com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 856, 58, 2498));
        }

        JSONArray extras = manifest.optJSONArray(com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 365, 15, 1468));
        // The extras list must hold one or two items. An empty list, or one with three items,
        // fails before either item is read.
        if (extras == null || extras.length() < 1 || extras.length() > 2) {
            throw newFailure(InitializationFailure.MISSING_ARTIFACT,
                    com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 789, 67, 2976));
        }
        // Both start as null. Each slot can be filled only once, which the loop below enforces
        // through its conditions.
        ArtifactEntry deltaEntry = null;
        ArtifactEntry fullEntry = null;
        // Unlike main entries, extras names are not passed through checkVersion. Only their hash
        // is checked.
        for (int i = 0, n = extras.length(); i < n; i++) {
            JSONObject extra = extras.optJSONObject(i);
            if (extra == null) {
                throw newFailure(InitializationFailure.MISSING_ARTIFACT,
                        com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 492, 57, 1142));
            }
            String name = extra.optString(com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 380, 4, 1927));
            String hash = extra.optString(hashKey);
            checkHash(hash, name);
            String sizeKey = com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 384, 4, 2969);
            // The -1 default marks a missing or non-numeric size. The delta branch keeps whatever
            // value this gives without range-checking it.
            long size = extra.optLong(sizeKey, -1L);
            // Only the first item with the delta name takes this branch. A second delta item falls
            // into the else branch and fails the name check there. For example, [delta, delta]
            // fails on the second item, and [delta, full] fills both slots.
            if (com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 388, 16, 2937).equals(name) && deltaEntry == null) {
                deltaEntry = new ArtifactEntry(name, hash, size);
            } else {
                // This rejects any name that is neither the delta name nor the full name, and it
                // also rejects a second full item. The name is appended to the message.
                if (!com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 404, 18, 955).equals(name) || fullEntry != null) {
                    throw newFailure(InitializationFailure.VERSION_MISMATCH,
                            com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 449, 43, 2870) + name);
                }
                // The raw value's type is checked because optLong would also turn non-integer JSON
                // values into a long. Only Integer or Long values pass, so a size given as a
                // string or a decimal is rejected.
                Object sizeValue = extra.opt(sizeKey);
                if (!(sizeValue instanceof Integer) && !(sizeValue instanceof Long)) {
                    throw newFailure(InitializationFailure.MISSING_ARTIFACT,
                            com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 422, 27, 3136));
                }
                // The bounds are inclusive. 64 and 33554432 (2^25) pass, while 63 and 33554433
                // fail with the same message as a badly typed size.
                if (size < 64L || size > 33554432L) {
                    throw newFailure(InitializationFailure.MISSING_ARTIFACT,
                            com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 422, 27, 3136));
                }
                fullEntry = new ArtifactEntry(name, hash, size);
            }
        }
        // If the list held only a full item, this check rejects it. A valid manifest always has a
        // delta item.
        if (deltaEntry == null) {
            throw newFailure(InitializationFailure.MISSING_ARTIFACT,
                    com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 761, 28, 2418));
        }
        // The full-entry configuration must be present exactly when a full entry is listed.
        String fullConfigKey = com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 549, 17, 982);
        // The != between two booleans works as an exclusive-or. A full item without the
        // configuration object fails, and so does the configuration object without a full item.
        if ((fullEntry != null) != manifest.has(fullConfigKey)) {
            throw newFailure(InitializationFailure.MISSING_ARTIFACT,
                    com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 761, 28, 2418));
        }
        String settingsKey = com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 566, 8, 1742);
        // settings is read before the presence check, so a key whose value is not an object leaves
        // settings null and fails the check below.
        JSONObject settings = manifest.optJSONObject(settingsKey);
        if (manifest.has(settingsKey)) {
            // Exactly one key is allowed, so any extra key fails even when the required key is
            // correct.
            if (settings == null || settings.length() != 1) {
                throw newFailure(InitializationFailure.VERSION_MISMATCH,
                        com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 600, 45, 770));
            }
            String settingsValueKey = com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 574, 26, 3181);
            // The instanceof test makes the value's type count as well as its value. Only an
            // Integer equal to 0 passes; a missing key would give -1 and also fail.
            if (!(settings.opt(settingsValueKey) instanceof Integer)
                    || settings.optInt(settingsValueKey, -1) != 0) {
                throw newFailure(InitializationFailure.VERSION_MISMATCH,
                        com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 600, 45, 770));
            }
        }
        if (fullEntry != null) {
            JSONObject fullConfig = manifest.optJSONObject(fullConfigKey);
            // The object must hold exactly three keys. Together with the three checks below, this
            // allows nothing beyond the count, flag and string keys.
            if (fullConfig == null || fullConfig.length() != 3) {
                throw newFailure(InitializationFailure.VERSION_MISMATCH,
                        com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 733, 28, 3253));
            }
            String countKey = com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 645, 15, 1810);
            String flagKey = com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 660, 25, 563);
            // The count must be an Integer equal to 1, and the flag must be a real Boolean set to
            // false. The optBoolean default of true makes a missing flag fail too. The string must
            // equal its fixed value. The settings object from earlier must also exist, so a full
            // item needs both configuration objects.
            if (!(fullConfig.opt(countKey) instanceof Integer)
                    || fullConfig.optInt(countKey, -1) != 1
                    || !(fullConfig.opt(flagKey) instanceof Boolean)
                    || fullConfig.optBoolean(flagKey, true)
                    || !com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 698, 35, 1712).equals(
                            fullConfig.optString(com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 685, 13, 955)))
                    || settings == null) {
                throw newFailure(InitializationFailure.VERSION_MISMATCH,
                        com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 733, 28, 3253));
            }
        }
        // Reaching this line means every check passed. deltaEntry is non-null, and fullEntry is
        // null only when no full item and no full configuration were present.
        return new ArtifactManifest(artifacts, deltaEntry, fullEntry);
    }

    /**
     * Rejects empty names and names with a forbidden prefix or fragment.
     */
    private static void checkVersion(String name, String expectedVersion) throws EngineInitializationException {
        // An empty name fails here. So does a name that starts with either decoded prefix or
        // contains either decoded three-character fragment. optString never returns null, so
        // isEmpty is safe to call.
        if (name.isEmpty() || name.startsWith(com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 1022, 1, 709))
                || name.startsWith(com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 1023, 1, 607))
                || name.contains(com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 1024, 3, 2012))
                || name.contains(com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 1027, 3, 2816))) {
            // expectedVersion is used only to build this message. It plays no part in deciding
            // whether the name is rejected.
            throw newFailure(InitializationFailure.VERSION_MISMATCH,
                    com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 1030, 8, 3155) + expectedVersion
                            + com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 1038, 25, 3156) + name);
        }
    }

    /**
     * Rejects hashes that do not match the expected pattern.
     */
    private static void checkHash(String hash, String artifactName) throws EngineInitializationException {
        // String.matches must match the whole hash, not just part of it. A missing hash arrives
        // here as an empty string, so whether it passes depends only on the decoded pattern.
        if (!hash.matches(com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 1063, 16, 2112))) {
            throw newFailure(InitializationFailure.HASH_MISMATCH,
                    com.melneza.webkit.internal.chromium.StringDecoder.decode(strTable, 1079, 38, 2767) + artifactName);
        }
    }
}
