/*
 * Decides whether a downloaded version string and its code fit a given major version. It rejects
 * missing input, codes that are negative, equal to the build code, or outside the allowed range,
 * and then matches the version against a pattern.
 */
package com.melneza.webkit.internal.delivery;

import com.melneza.webkit.internal.chromium.PackedStringDecoder;

import java.util.regex.Pattern;

final class InputValidator {

    private static final short[] stringTable = new short[]{1208, 1265, 1251, 1260, 1254, 1248, 1261, 1274, 1255, 1254, 1245, 1266, 1264, 1261, 1249, 1255, 1265, 1265, 1241, 1202, 1199, 1211, 1247, 1193, 1194, 1208, 1241, 1219, 1199, 1240, 1251, 1199, 1272, 1202, 1199, 1211, 1245, 1196, 1190, 1247, 1193, 1195, 1192, 1194, 1208, 1241, 1202, 1199, 1211, 1247, 1193, 1195, 1213};

    private InputValidator() {
    }

    static boolean matchesCode(String version, int downloadCode, int buildCode, String major) {
        if (version == null || major == null || major.isEmpty()) {
            return false;
        }
        // A code equal to buildCode is refused, so only a different, non-negative code can pass.
        if (downloadCode == buildCode || downloadCode < 0) {
            return false;
        }
        // the last five digits of the code must lie in 90000..99999
        int patch = downloadCode % 100000;
        if (patch < 90000 || patch > 99999) {
            return false;
        }
        // Pattern.quote makes any regex characters in major match literally before the decoded
        // suffix pattern is applied.
        return version.matches(Pattern.quote(major) + PackedStringDecoder.decode(stringTable, 0, 53, 1154));
    }
}
