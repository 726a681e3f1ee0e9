/*
 * Loads a plugin APK from a file and rewrites its package metadata so that its components appear
 * to belong to the host app. The constructor reads the archive's PackageInfo and loads its
 * Resources. It then calls parseManifest, which walks an XML resource and fills filterMap with
 * IntentFilters keyed by component name. After that it overwrites the application and component
 * info with the host's package, uid, data directories and process names. The lookup methods search
 * the rewritten provider list, and every checked failure is rethrown unchecked through rethrow.
 */
package android;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import util.NameUtils;

/**
 * 插件APK的宿主工具类
 */
public final class PluginApk {

    /**
     * Every decoded string in this class comes from this one table; each decode call passes its
     * own start index, length and key, so changing any entry or offset changes all the strings
     * that overlap it.
     */
    static private final short[] lookupTable = {2130, 2135, 2140, 1123, 1089, 1102, 1102, 1103, 1108, 1024, 1106, 1093, 1089,
            1092, 1024, 1101, 1089, 1102, 1097, 1094, 1093, 1107, 1108, 1050, 1024, 1892, 1912, 1912, 1916, 1846, 1827,
            1827, 1919, 1903, 1892, 1897, 1889, 1901, 1919, 1826, 1901, 1890, 1896, 1918, 1891, 1893, 1896, 1826, 1903,
            1891, 1889, 1827, 1901, 1916, 1895, 1827, 1918, 1897, 1919, 1827, 1901, 1890, 1896, 1918, 1891, 1893, 1896,
            2190, 2194, 2194, 2198, 2268, 2249, 2249, 2197, 2181, 2190, 2179, 2187, 2183, 2197, 2248, 2183, 2184, 2178,
            2196, 2185, 2191, 2178, 2248, 2181, 2185, 2187, 2249, 2183, 2198, 2189, 2249, 2196, 2179, 2197, 2249, 2183,
            2184, 2178, 2196, 2185, 2191, 2178, 3102, 3100, 3079, 3073, 3100, 3079, 3098, 3095, 581, 586, 582, 590,
            1208, 1210, 1197, 1200, 1206, 1207, 976, 978, 967, 982, 980, 988, 961, 970, 560, 565, 544, 565, 1007, 1003,
            1007, 999, 982, 1019, 1010, 999, 1987, 2003, 2008, 2005, 2013, 2005, 1224, 1231, 1235, 1236, 3319, 3304,
            3317, 3315, 1717, 1700, 1713, 1709, 2748, 2733, 2744, 2724, 2716, 2750, 2729, 2730, 2725, 2740, 2892, 2909,
            2888, 2900, 2924, 2909, 2888, 2888, 2905, 2894, 2898, 2817, 2832, 2821, 2841, 2864, 2837, 2823, 2832, 2847,
            2834, 2836, 2837, 2849, 2832, 2821, 2821, 2836, 2819, 2847, 760, 745, 764, 736, 731, 765, 750, 750, 737,
            752, 2831, 2831, 2828, 1367, 1367, 1364, 1396, 1366, 1345, 1346, 1357, 1372, 2966, 2966, 2965, 2997, 2948,
            2961, 2961, 2944, 2967, 2955, 2372, 2431, 2402, 2404, 2401, 2401, 2430, 2403, 2405, 2420, 2421, 2353, 2403,
            2420, 2418, 2420, 2424, 2407, 2420, 2403, 2353, 2421, 2416, 2405, 2416, 2353, 2423, 2424, 2429, 2405, 2420,
            2403, 2353, 2416, 2405, 2353, 3110, 3101, 3088, 3103, 3100, 3072, 3094, 3095, 3155, 3073, 3094, 3088, 3094,
            3098, 3077, 3094, 3073, 3155, 3098, 3101, 3079, 3094, 3101, 3079, 3166, 3093, 3098, 3103, 3079, 3094, 3073,
            2936, 2530, 2509, 2503, 2513, 2508, 2506, 2503, 2542, 2498, 2509, 2506, 2501, 2502, 2512, 2519, 2445, 2523,
            2510, 2511, 3055, 3064, 3070, 3064, 3060, 3051, 3064, 3055, 1368, 1348, 1348, 1344, 1290, 1311, 1311, 1347,
            1363, 1368, 1365, 1373, 1361, 1347, 1310, 1361, 1374, 1364, 1346, 1375, 1369, 1364, 1310, 1363, 1375, 1373,
            1311, 1361, 1344, 1371, 1311, 1346, 1365, 1347, 1311, 1361, 1374, 1364, 1346, 1375, 1369, 1364, 2580, 2587,
            2583, 2591, 1923, 1924, 1950, 1935, 1924, 1950, 1991, 1932, 1923, 1926, 1950, 1935, 1944};

    /**
     * Maps a qualified component name to the List of IntentFilters parsed under it; LinkedHashMap
     * keeps document order, and a repeated name replaces the earlier list while keeping its
     * original position.
     */
    public final Map filterMap = new LinkedHashMap();
    /**
     * Mutated in place by the constructor: after construction its packageName and every
     * component's packageName hold hostPackage, not the archive's own name.
     */
    public final PackageInfo packageInfo;
    /**
     * The package name read from the archive, kept so that names and authorities can still be
     * matched against it after packageName is overwritten.
     */
    public final String originalPackage;
    public final String hostPackage;
    public final Resources resources;

    /**
     * 初始化
     *
     * @param fallback 宿主的上下文
     * @param apk      apk文件
     */
    public PluginApk(Context fallback, File apk) {
        // Any failure, including the IllegalArgumentException below, leaves through rethrow
        // unchanged, so callers see the original exception type.
        try {
            PackageManager pm = fallback.getPackageManager();
            // Components are requested even when disabled, so the provider lookups and
            // fixComponents also cover components the archive marks as disabled.
            packageInfo = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SERVICES
                    | PackageManager.GET_PROVIDERS
                    | PackageManager.GET_ACTIVITIES
                    | PackageManager.GET_RECEIVERS
                    | PackageManager.GET_META_DATA
                    | PackageManager.MATCH_DISABLED_COMPONENTS);
            if (packageInfo != null) {
                ApplicationInfo info = packageInfo.applicationInfo;
                if (info != null) {
                    originalPackage = packageInfo.packageName;
                    hostPackage = fallback.getPackageName();
                    // Both source paths must point at the archive before
                    // getResourcesForApplication, because the Resources are built from this
                    // ApplicationInfo.
                    info.sourceDir = apk.getAbsolutePath();
                    info.publicSourceDir = apk.getAbsolutePath();
                    resources = pm.getResourcesForApplication(info);
                    // Runs before packageName is rewritten, and it needs resources and
                    // originalPackage, which are both assigned above.
                    parseManifest();
                    ApplicationInfo host = fallback.getApplicationInfo();

                    // A null host process name falls back to the host package, so resolveName
                    // always receives a non-null host process.
                    String hostProcess = host.processName;
                    if (hostProcess == null) {
                        hostProcess = hostPackage;
                    }
                    // From here on the plugin's ApplicationInfo carries the host's identity:
                    // package, uid, target SDK and data directories.
                    info.packageName = hostPackage;
                    info.uid = host.uid;
                    info.targetSdkVersion = host.targetSdkVersion;
                    info.dataDir = host.dataDir;
                    info.deviceProtectedDataDir = host.deviceProtectedDataDir;
                    // Native libraries go to a private directory created under the host's data
                    // directory by getDir, not the archive's own library path.
                    info.nativeLibraryDir = fallback.getDir(com.melneza.webkit.internal.chromium.StringDecoder.decode(lookupTable, 0x0000, 0x0003, 0x083E), Context.MODE_PRIVATE).getAbsolutePath();
                    info.processName = NameUtils.resolveName(info.processName, originalPackage, hostPackage, hostProcess);
                    packageInfo.packageName = hostPackage;
                    // Every component gets the same ApplicationInfo object, so a later change to
                    // info is seen by all of them.
                    fixComponents(packageInfo.activities, info, hostProcess);
                    fixComponents(packageInfo.services, info, hostProcess);
                    fixComponents(packageInfo.receivers, info, hostProcess);
                    fixComponents(packageInfo.providers, info, hostProcess);
                    // Authorities are mapped after fixComponents; findProviderByAuthority then
                    // matches against these mapped values.
                    ProviderInfo[] providers = packageInfo.providers;
                    if (providers != null) {
                        for (int i = 0, length = providers.length; i < length; i++) {
                            ProviderInfo provider = providers[i];
                            provider.authority = NameUtils.mapSegments(provider.authority, originalPackage, hostPackage);
                        }
                    }
                    // Only this path completes construction; a null PackageInfo or ApplicationInfo
                    // falls through to the throw, whose message ends with the file.
                    return;
                }
            }
            throw new IllegalArgumentException(com.melneza.webkit.internal.chromium.StringDecoder.decode(lookupTable, 0x0003, 0x0016, 0x0420) + apk);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Points each component at the host package and the shared ApplicationInfo, and resolves its
     * process name the same way as the application's; a null array is skipped.
     */
    public final void fixComponents(ComponentInfo[] cs, ApplicationInfo ai, String hostProcess) {
        if (cs != null) {
            for (int i = 0, length = cs.length; i < length; i++) {
                ComponentInfo c = cs[i];
                c.packageName = hostPackage;
                c.applicationInfo = ai;
                c.processName = NameUtils.resolveName(c.processName, originalPackage, hostPackage, hostProcess);
            }
        }
    }

    /**
     * 根据类名，找到对应插件的ContentProvider
     *
     * @param name 类名
     */
    public ProviderInfo findProvider(String name) {
        // Matches on the exact class name in the rewritten provider list and returns the first
        // match, or null if there are no providers or none match.
        ProviderInfo[] ps = packageInfo.providers;
        if (ps != null) {
            for (int i = 0, length = ps.length; i < length; i++) {
                ProviderInfo p = ps[i];
                if (p.name.equals(name)) {
                    return p;
                }
            }
        }
        return null;
    }

    /**
     * 根据Authority，找到对应的ContentProvider
     *
     * @param authority 对应的Authority
     */
    public ProviderInfo findProviderByAuthority(String authority) {
        ProviderInfo[] ps = packageInfo.providers;
        if (ps != null) {
            for (int i = 0, length = ps.length; i < length; i++) {
                ProviderInfo p = ps[i];
                // A provider's authority string may hold several authorities joined by a decoded
                // separator; each piece is compared whole, so a prefix of an authority does not
                // match.
                String[] auths = p.authority.split(com.melneza.webkit.internal.chromium.StringDecoder.decode(lookupTable, 0x0130, 0x0001, 0x0B43));
                for (int i2 = 0, count = auths.length; i2 < count; i2++) {
                    if (auths[i2].equals(authority)) {
                        return p;
                    }
                }
            }
        }
        return null;
    }

    //解析插件的XML资源，按名称收集对应的IntentFilter
    public final void parseManifest() {
        try {
            // try-with-resources closes the parser even when parsing throws.
            try (XmlResourceParser xml = resources.getAssets().openXmlResourceParser(com.melneza.webkit.internal.chromium.StringDecoder.decode(lookupTable, 0x0131, 0x0013, 0x09A3))) {
                int event = xml.next();
                // currentDepth records the depth of the open component element, and -1 means none
                // is open; tag is null at the same times.
                int currentDepth = -1;
                String tag = null;
                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                        case XmlPullParser.START_TAG: {
                            // On a component element, its name attribute is qualified against
                            // originalPackage and a fresh filter list is started under that key.
                            if (com.melneza.webkit.internal.chromium.StringDecoder.decode(lookupTable, 0x0144, 0x0008, 0x0B9D).equals(xml.getName())) {
                                tag = NameUtils.qualifyName(xml.getAttributeValue(com.melneza.webkit.internal.chromium.StringDecoder.decode(lookupTable, 0x014C, 0x002A, 0x0530), com.melneza.webkit.internal.chromium.StringDecoder.decode(lookupTable, 0x0176, 0x0004, 0x0A7A)), originalPackage);
                                currentDepth = xml.getDepth();
                                // Filter elements seen while tag is set are parsed and added to
                                // this list; filter elements outside any component are ignored.
                                filterMap.put(tag, new ArrayList());
                            } else if (tag != null && com.melneza.webkit.internal.chromium.StringDecoder.decode(lookupTable, 0x017A, 0x000D, 0x07EA).equals(xml.getName())) {
                                ((List) filterMap.get(tag)).add(parseFilter(xml));
                            }
                            break;
                        }
                        case XmlPullParser.END_TAG: {
                            // Only the END_TAG at the component's own depth closes it. parseFilter
                            // consumes its filter's END_TAG itself, so nested end tags never reach
                            // this at a matching depth.
                            if (currentDepth == xml.getDepth()) {
                                tag = null;
                                currentDepth = -1;
                            }
                            break;
                        }
                    }
                    event = xml.next();
                }
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Reads one filter element whose START_TAG is current, consuming events up to its matching
     * END_TAG; the parser is left on that END_TAG for parseManifest's next call.
     */
    public final IntentFilter parseFilter(XmlResourceParser xml) {
        try {
            IntentFilter filter = new IntentFilter();
            String namespace = com.melneza.webkit.internal.chromium.StringDecoder.decode(lookupTable, 0x0043, 0x002A, 0x08E6);
            // The priority attribute defaults to 0 when absent.
            filter.setPriority(xml.getAttributeIntValue(namespace, com.melneza.webkit.internal.chromium.StringDecoder.decode(lookupTable, 0x006D, 0x0008, 0x0C6E), 0));
            int familyDepth = xml.getDepth();
            // The loop stops only at an END_TAG at the filter's own depth, so end tags of child
            // elements do not stop it early.
            for (int event = xml.next();
                 event != XmlPullParser.END_TAG || xml.getDepth() != familyDepth;
                 event = xml.next()) {
                // A document that ends before the filter closes is rejected instead of returning a
                // partial filter.
                if (event == XmlPullParser.END_DOCUMENT) {
                    throw new IllegalArgumentException(com.melneza.webkit.internal.chromium.StringDecoder.decode(lookupTable, 0x0111, 0x001F, 0x0C73));
                }
                switch (event) {
                    case XmlPullParser.START_TAG: {
                        // Read for every child element but used only for the two element kinds
                        // below; other child elements are skipped.
                        String value = xml.getAttributeValue(namespace, com.melneza.webkit.internal.chromium.StringDecoder.decode(lookupTable, 0x0075, 0x0004, 0x022B));
                        if (com.melneza.webkit.internal.chromium.StringDecoder.decode(lookupTable, 0x0079, 0x0006, 0x04D9).equals(xml.getName())) {
                            if (value != null) {
                                filter.addAction(value);
                            }
                        } else if (com.melneza.webkit.internal.chromium.StringDecoder.decode(lookupTable, 0x007F, 0x0008, 0x03B3).equals(xml.getName())) {
                            if (value != null) {
                                filter.addCategory(value);
                            }
                        } else if (com.melneza.webkit.internal.chromium.StringDecoder.decode(lookupTable, 0x0087, 0x0004, 0x0254).equals(xml.getName())) {
                            String mimeType = xml.getAttributeValue(namespace, com.melneza.webkit.internal.chromium.StringDecoder.decode(lookupTable, 0x008B, 0x0008, 0x0382));
                            String scheme = xml.getAttributeValue(namespace, com.melneza.webkit.internal.chromium.StringDecoder.decode(lookupTable, 0x0093, 0x0006, 0x07B0));
                            String host = xml.getAttributeValue(namespace, com.melneza.webkit.internal.chromium.StringDecoder.decode(lookupTable, 0x0099, 0x0004, 0x04A0));
                            if (mimeType != null) {
                                filter.addDataType(mimeType);
                            }
                            if (scheme != null) {
                                filter.addDataScheme(scheme);
                            }
                            if (host != null) {
                                // The port attribute may be absent; IntentFilter accepts a null
                                // port, meaning any port.
                                filter.addDataAuthority(host, xml.getAttributeValue(namespace, com.melneza.webkit.internal.chromium.StringDecoder.decode(lookupTable, 0x009D, 0x0004, 0x0C87)));
                            }
                            // Match types 0, 1 and 2 are PatternMatcher's literal, prefix and
                            // simple-glob types, each paired with its own decoded path attribute.
                            addPath(filter, xml, com.melneza.webkit.internal.chromium.StringDecoder.decode(lookupTable, 0x00A1, 0x0004, 0x06C5), 0);
                            addPath(filter, xml, com.melneza.webkit.internal.chromium.StringDecoder.decode(lookupTable, 0x00A5, 0x000A, 0x0ACC), 1);
                            addPath(filter, xml, com.melneza.webkit.internal.chromium.StringDecoder.decode(lookupTable, 0x00AF, 0x000B, 0x0B3C), 2);
                            // 出现以下任一属性时不支持，直接报错
                            if (xml.getAttributeValue(namespace, com.melneza.webkit.internal.chromium.StringDecoder.decode(lookupTable, 0x00BA, 0x0013, 0x0B71)) != null
                                    || xml.getAttributeValue(namespace, com.melneza.webkit.internal.chromium.StringDecoder.decode(lookupTable, 0x00CD, 0x000A, 0x0288)) != null
                                    || xml.getAttributeValue(namespace, com.melneza.webkit.internal.chromium.StringDecoder.decode(lookupTable, 0x00D7, 0x0003, 0x0B7C)) != null
                                    || xml.getAttributeValue(namespace, com.melneza.webkit.internal.chromium.StringDecoder.decode(lookupTable, 0x00DA, 0x0009, 0x0524)) != null
                                    || xml.getAttributeValue(namespace, com.melneza.webkit.internal.chromium.StringDecoder.decode(lookupTable, 0x00E3, 0x000A, 0x0BE5)) != null) {
                                // The data element is rejected if any of these five attributes is
                                // present; the message ends with the parser's position
                                // description.
                                throw new IllegalArgumentException(com.melneza.webkit.internal.chromium.StringDecoder.decode(lookupTable, 0x00ED, 0x0024, 0x0911) + xml.getPositionDescription());
                            }
                        }
                        break;
                    }
                }
            }
            return filter;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Adds a data path only when the named attribute is present; the namespace is decoded here on
     * each call, separately from parseFilter's.
     */
    public static void addPath(IntentFilter intentFilter, XmlResourceParser xml, String name, int matchType) {
        String value = xml.getAttributeValue(com.melneza.webkit.internal.chromium.StringDecoder.decode(lookupTable, 0x0019, 0x002A, 0x070C), name);
        if (value != null) {
            intentFilter.addDataPath(value, matchType);
        }
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call sites, so checked exceptions pass through
        // undeclared; it never returns, and the return type only lets callers write throw
        // rethrow(e) so the compiler sees the path end.
        throw (T) thrown;
    }

}
