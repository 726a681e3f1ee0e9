/*
 * Selects the ABI that the current process runs under from Build's reported ABI lists and checks
 * it against the one ABI this code accepts. getAbi reads the process bitness and the three Build
 * arrays and hands them to selectAbi, which returns a fixed default whenever the lists are
 * missing, inconsistent or contain a name it does not know. checkInitFailure builds on getAbi,
 * while isInitSupported and unsupportedMessage build on checkInitFailure and getAbi. Every string
 * is decoded on demand from slices of the shared encodedData array.
 */
package com.melneza.webkit.internal;

import android.os.Build;

import com.melneza.webkit.InitializationFailure;
import com.melneza.webkit.internal.delivery.StringDecoder;
import com.melneza.webkit.internal.delivery.HexStringDecoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;


public final class AbiChecker {
    /**
     * Each decode call reads its own slice of this array, and the slices follow one another in
     * order, so inserting or removing values changes the text of every later call.
     */
    private static final short[] encodedData = {1238, 1229, 1224, 1229, 1228, 1236, 1229, 471, 452, 475, 467, 471, 468,
            479, 411, 448, 385, 471, 1496, 1483, 1492, 1500, 1496, 1499, 1488, 2976, 3040, 3054, 3088, 3075, 3100, 3143,
            3145, 3164, 3079, 3145, 3088, 1801, 1865, 1863, 1838, 1863, 1861, 606, 581, 607, 591, 602, 538, 536, 422,
            444, 429, 478, 396, 411, 399, 395, 407, 396, 411, 397, 478, 447, 430, 439, 478, 460, 455, 469, 478, 415,
            400, 410, 478, 415, 478, 400, 415, 394, 407, 392, 411, 478, 415, 396, 403, 456, 458, 478, 398, 396, 401,
            413, 411, 397, 397, 478, 401, 400, 478, 415, 478, 398, 396, 407, 403, 415, 396, 391, 478, 415, 396, 403,
            456, 458, 478, 410, 411, 392, 407, 413, 411, 453, 478, 398, 396, 401, 413, 411, 397, 397, 478, 447, 444,
            439, 451, 1401, 1386, 1397, 1326, 1324, 1333, 1390, 1312, 1401};

    private AbiChecker() {
    }

    /**
     * All validation lives in selectAbi, which takes the process bitness and the ABI lists as
     * parameters instead of reading Build itself.
     */
    public static String getAbi() {
        boolean is64Bit = android.os.Process.is64Bit();
        String[] supported32BitAbis = Build.SUPPORTED_32_BIT_ABIS;
        String[] supported64BitAbis = Build.SUPPORTED_64_BIT_ABIS;
        String[] supportedAbis = Build.SUPPORTED_ABIS;
        return selectAbi(is64Bit, supported32BitAbis, supported64BitAbis, supportedAbis);
    }

    public static String selectAbi(boolean is64Bit, String[] supported32BitAbis, String[] supported64BitAbis, String[] supportedAbis) {
        // This decoded default is returned for every input that is rejected below.
        String selected = com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedData, 0, 7, 1187);
        if (supported32BitAbis == null || supported64BitAbis == null || supportedAbis == null) {
            return selected;
        }
        if (supportedAbis.length == 0) {
            return selected;
        }
        // Entries are split into the two lists in the order they appear in supportedAbis.
        List<String> abis32 = new ArrayList<>();
        List<String> abis64 = new ArrayList<>();
        Set<String> hashSet = new HashSet<>();
        for (int i = 0; i < supportedAbis.length; i++) {
            String abi = supportedAbis[i];
            // Null, duplicate or unknown entries make the ABI lists unreliable
            if (abi == null || !hashSet.add(abi)) {
                return selected;
            }
            // Exactly three decoded names count as 32-bit ABIs and three others as 64-bit ABIs;
            // any other name rejects the whole input.
            if (HexStringDecoder.decodeShorts(encodedData, 7, 11, 438).equals(abi)
                    || com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedData, 18, 7, 1465).equals(abi)
                    || StringDecoder.decodeShorts(encodedData, 25, 3, 3032).equals(abi)) {
                abis32.add(abi);
            } else if (com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedData, 28, 9, 3185).equals(abi)
                    || StringDecoder.decodeShorts(encodedData, 37, 6, 1905).equals(abi)
                    || com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedData, 43, 7, 556).equals(abi)) {
                abis64.add(abi);
            } else {
                return selected;
            }
        }
        // The combined list must split exactly into the reported 32-bit and 64-bit lists
        if (!abis32.equals(Arrays.asList(supported32BitAbis))) {
            return selected;
        }
        if (!abis64.equals(Arrays.asList(supported64BitAbis))) {
            return selected;
        }
        // For a 32-bit process on a device with no 32-bit ABIs, candidates is empty and the
        // default is returned.
        String[] candidates = is64Bit ? supported64BitAbis : supported32BitAbis;
        if (candidates.length == 0) {
            return selected;
        }
        return candidates[0];
    }

    public static String unsupportedMessage() {
        // The message is a fixed decoded prefix followed by the ABI that getAbi selects at call
        // time.
        return new StringBuilder(com.melneza.webkit.internal.system.StringDecoder.decodeShorts(encodedData, 50, 87, 510))
                .append(getAbi()).toString();
    }

    public static InitializationFailure checkInitFailure() {
        // Devices below API 29 fail on the version alone, before any ABI check runs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return InitializationFailure.UNSUPPORTED_ANDROID_VERSION;
        }
        String abi = getAbi();
        String expectedAbi = com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedData, 137, 9, 1304);
        if (expectedAbi.equals(abi)) {
            String[] supportedAbis = Build.SUPPORTED_ABIS;
            // The expected ABI must also be the device's primary ABI
            if (supportedAbis != null && supportedAbis.length != 0 && expectedAbi.equals(supportedAbis[0])) {
                return InitializationFailure.NONE;
            }
        }
        return InitializationFailure.UNSUPPORTED_ABI;
    }

    public static boolean isInitSupported() {
        // This reruns every check on each call, since no result is cached.
        InitializationFailure failure = checkInitFailure();
        InitializationFailure initializationFailure = InitializationFailure.NONE;
        return failure == initializationFailure;
    }
}
