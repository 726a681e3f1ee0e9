package app.pm;

/**
 * Static helpers that rewrite dotted names from one prefix to another. Every literal they use is
 * decoded from the lookup table at call time.
 */
public abstract class StringUtils {
    private static final short[] lookupTable = new short[]{2997, 1311, 1635, 1611, 1622, 1618, 1631, 1542, 1605, 1610, 1607, 1621, 1621, 1542, 1608, 1607, 1611, 1603, 1985, 1822, 1857, 1883, 1866, 1866, 1878, 1875, 1881, 1883, 1870, 1875, 1877, 1876, 1907, 1886, 1863, 2250, 1796, 1836, 1841, 1845, 1848, 1889, 1841, 1843, 1838, 1847, 1832, 1829, 1828, 1843, 1889, 1824, 1844, 1845, 1833, 1838, 1843, 1832, 1845, 1848, 1915, 1889, 1321, 1291, 1302, 1295, 1296, 1309, 1308, 1291, 1369, 1297, 1304, 1290, 1369, 1303, 1302, 1369, 1304, 1292, 1293, 1297, 1302, 1291, 1296, 1293, 1296, 1308, 1290};

    /**
     * Null, empty, or exactly oldPrefix yields fallback. A name starting with the marker gets
     * newPrefix prepended. Otherwise only a whole oldPrefix is swapped.
     */
    public static String resolveName(String name, String oldPrefix, String newPrefix, String fallback) {
        if (name == null) {
            return fallback;
        }
        if (name.isEmpty()) {
            return fallback;
        }
        if (name.equals(oldPrefix)) {
            return fallback;
        }
        String marker = com.melneza.webkit.internal.chromium.StringDecoder.decode(lookupTable, 0, 1, 2959);
        if (name.startsWith(marker)) {
            return newPrefix + name;
        }
        return replacePrefix(name, oldPrefix, newPrefix, marker);
    }

    /**
     * A name starting with the separator is appended to packageName, a dotted name comes back
     * unchanged, and null or empty throws.
     */
    public static String qualifyName(String name, String packageName) {
        if (name == null || name.isEmpty()) {
            throw new IllegalArgumentException(com.melneza.webkit.internal.chromium.StringDecoder.decode(lookupTable, 2, 16, 1574));
        }
        String separator = com.melneza.webkit.internal.chromium.StringDecoder.decode(lookupTable, 1, 1, 1329);
        if (name.startsWith(separator)) {
            return packageName + name;
        }
        // Names without a dot are treated as relative to the package
        if (name.indexOf('.') < 0) {
            name = packageName + separator + name;
            return name;
        }
        return name;
    }

    /**
     * Only whole prefixes are replaced. With oldPrefix "a.b" and separator ".", "a.b.c" becomes
     * newPrefix + ".c" and "a.bc" stays. value and oldPrefix must be non-null.
     */
    public static String replacePrefix(String value, String oldPrefix, String newPrefix, String separator) {
        if (value.equals(oldPrefix)) {
            return newPrefix;
        }
        if (value.startsWith(oldPrefix + separator)) {
            value = newPrefix + value.substring(oldPrefix.length());
        }
        return value;
    }

    // Splits the list, rewrites the prefix of every segment and joins the results with ';'
    public static String mapSegments(String list, String oldPrefix, String newPrefix) {
        if (list == null || list.trim().isEmpty()) {
            throw new IllegalArgumentException(com.melneza.webkit.internal.chromium.StringDecoder.decode(lookupTable, 62, 27, 1401));
        }
        // Limit -1 keeps trailing empty segments, so a trailing delimiter reaches the empty check
        // and throws.
        String[] segments = list.split(com.melneza.webkit.internal.chromium.StringDecoder.decode(lookupTable, 18, 1, 2042), -1);
        StringBuilder builder = new StringBuilder();
        for (String rawSegment : segments) {
            String segment = rawSegment.trim().replace(com.melneza.webkit.internal.chromium.StringDecoder.decode(lookupTable, 19, 16, 1850), newPrefix);
            if (segment.isEmpty()) {
                throw new IllegalArgumentException(com.melneza.webkit.internal.chromium.StringDecoder.decode(lookupTable, 36, 26, 1857) + list);
            }
            String mapped = replacePrefix(segment, oldPrefix, newPrefix, com.melneza.webkit.internal.chromium.StringDecoder.decode(lookupTable, 35, 1, 2276));
            // ';' goes only between entries, never leading or trailing.
            if (builder.length() > 0) {
                builder.append(';');
            }
            builder.append(mapped);
        }
        return builder.toString();
    }
}
