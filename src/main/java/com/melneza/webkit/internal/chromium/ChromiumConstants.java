/*
 * Holds the engine's native API version and six string constants that are rebuilt when the class
 * loads from slices of one shared short array. Five go through StringDecoder.decode, which XORs
 * each element of its slice with that slice's own key. The manifest asset goes through
 * HexStringDecoder.decodeShorts instead. The slices sit back to back: build id 0 to 38, manifest
 * asset 39 to 61, commit 62 to 101, version 102 to 115, provider class 116 to 179 and SDK version
 * 180 to 184. Each offset is the previous offset plus its length, so resizing one string means
 * shifting every later offset.
 */
package com.melneza.webkit.internal.chromium;

import com.melneza.webkit.internal.delivery.HexStringDecoder;


/** String constants of the Chromium engine, decoded at class load. */
public final class ChromiumConstants {

    /**
     * A compile-time constant, so code compiled against it gets the value inlined, unlike the
     * strings below, which are computed at class load.
     */
    public static final int NATIVE_API_VERSION = 13;

    // Encoded characters of all constants below; must be initialized before them.
    private static final short[] COMBINED = {2171, 2145, 2160, 2094, 2098, 2093, 2099, 2093, 2099, 2094, 2144, 2155, 2161,
            2156, 2158, 2154, 2166, 2158, 2094, 2098, 2102, 2103, 2093, 2099, 2093, 2107, 2099, 2096, 2100, 2093, 2098,
            2097, 2101, 2094, 2146, 2161, 2158, 2101, 2103, 2340, 2366, 2351, 2419, 2366, 2345, 2357, 2352, 2360, 2417,
            2353, 2365, 2354, 2357, 2362, 2361, 2351, 2344, 2418, 2358, 2351, 2355, 2354, 1628, 1537, 1541, 1541, 1538,
            1541, 1542, 1542, 1616, 1619, 1538, 1621, 1622, 1622, 1621, 1620, 1536, 1617, 1622, 1616, 1538, 1618, 1616,
            1628, 1542, 1619, 1628, 1542, 1543, 1537, 1620, 1619, 1616, 1538, 1541, 1623, 1543, 1628, 1623, 1537, 687,
            683, 682, 688, 686, 688, 678, 686, 685, 681, 688, 687, 684, 680, 551, 555, 553, 618, 572, 550, 567, 618,
            563, 545, 550, 559, 557, 560, 618, 557, 554, 560, 545, 566, 554, 549, 552, 618, 551, 556, 566, 555, 553,
            557, 561, 553, 618, 557, 553, 564, 552, 618, 535, 560, 549, 554, 544, 549, 552, 555, 554, 545, 517, 563,
            513, 554, 547, 557, 554, 545, 532, 566, 555, 562, 557, 544, 545, 566, 1446, 1465, 1447, 1465, 1447};

    public static final String BUILD_ID = com.melneza.webkit.internal.chromium.StringDecoder.decode(ChromiumConstants.COMBINED, 0, 39, 2051);

    /**
     * Uses a different decoder than its neighbours, yet its slice still lies between the build id
     * and commit slices in the shared array.
     */
    public static final String BUILD_MANIFEST_ASSET = HexStringDecoder.decodeShorts(ChromiumConstants.COMBINED, 39, 23,
            2396);

    public static final String CHROMIUM_COMMIT = StringDecoder.decode(ChromiumConstants.COMBINED, 62, 40, 1636);

    public static final String CHROMIUM_VERSION = com.melneza.webkit.internal.chromium.StringDecoder.decode(ChromiumConstants.COMBINED, 102, 14, 670);

    public static final String PROVIDER_CLASS = com.melneza.webkit.internal.chromium.StringDecoder.decode(ChromiumConstants.COMBINED, 116, 64, 580);

    public static final String SDK_VERSION = com.melneza.webkit.internal.chromium.StringDecoder.decode(ChromiumConstants.COMBINED, 180, 5, 1431);

    private ChromiumConstants() {}
}
