/*
 * Creates system WebView backends and reports engine details once initialized. initialize must run
 * first: it stores the application context, applies the debugging setting and builds the
 * EngineInfo. Until the field each one checks is set, create, getEngineInfo and
 * setWebContentsDebuggingEnabled throw IllegalStateException. Debugging is switched on only when
 * the caller asks for it and the application's flags mark it debuggable. Version details come from
 * the current WebView package on API 26 and up, with decoded fallback strings otherwise.
 */
package com.melneza.webkit.internal.system;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.melneza.webkit.EngineInfo;
import com.melneza.webkit.EngineType;
import com.melneza.webkit.WebView;
import com.melneza.webkit.StringUtils;
import com.melneza.webkit.internal.EngineBackend;
import com.melneza.webkit.internal.EngineCookieManager;
import com.melneza.webkit.internal.EngineFactory;
import com.melneza.webkit.internal.EngineInitializationException;
import com.melneza.webkit.internal.delivery.StringDecoder;


public final class SystemEngineFactory implements EngineFactory {
    /**
     * Each decode call takes its own slice of this array by offset and length: 0-32, 32-64 and
     * 99-131 give the three exception messages, 64-71 and 71-93 the version and build-id
     * fallbacks, 93-94 the piece placed between package name and version code, and 94-99 the
     * engine name.
     */
    private static final short[] encryptedStrings = {1733, 1775, 1765, 1762, 1779, 1787, 1718, 1779, 1784, 1777, 1791, 1784, 1779, 1718, 1791, 1765, 1718, 1784, 1785, 1762, 1718, 1791, 1784, 1791, 1762, 1791, 1783, 1786, 1791, 1772, 1779, 1778, 2613, 2591, 2581, 2578, 2563, 2571, 2630, 2563, 2568, 2561, 2575, 2568, 2563, 2630, 2575, 2581, 2630, 2568, 2569, 2578, 2630, 2575, 2568, 2575, 2578, 2575, 2567, 2570, 2575, 2588, 2563, 2562, 2964, 2959, 2954, 2959, 2958, 2966, 2959, 1104, 1114, 1104, 1111, 1094, 1102, 1038, 1108, 1094, 1089, 1109, 1098, 1094, 1108, 1038, 1110, 1101, 1096, 1101, 1100, 1108, 1101, 519, 397, 402, 389, 402, 397, 1334, 1308, 1302, 1297, 1280, 1288, 1349, 1280, 1291, 1282, 1292, 1291, 1280, 1349, 1292, 1302, 1349, 1291, 1290, 1297, 1349, 1292, 1291, 1292, 1297, 1292, 1284, 1289, 1292, 1311, 1280, 1281};
    /**
     * Application context stored by initialize; it is null before then, and create and
     * setWebContentsDebuggingEnabled test it for that.
     */
    private Context context;
    /**
     * Built together with the factory, so getCookieManager works even before initialize.
     */
    private final CookieManagerAdapter cookieManager = new CookieManagerAdapter();
    /**
     * Set only in the last step of initialize, so an initialize that throws part-way leaves it
     * null even though context may already be set.
     */
    private EngineInfo engineInfo;

    @Override
    public EngineBackend create(WebView webView) {
        Context appContext = this.context;
        // fails when initialize has not been called yet
        int state = 1616;
        while (true) {
            // 1616 ^ 0x661 = 49 tests the context: non-null goes to 1709 ^ 0x661 = 204 and returns
            // a backend, while null goes to 1678 ^ 0x661 = 239 and throws.
            state ^= 0x661;
            if (state != 14) {
                if (state != 49) {
                    if (state != 204) {
                        if (state == 239) {
                            throw new IllegalStateException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encryptedStrings, 0, 32, 1686));
                        }
                    } else {
                        // Only the WebView is passed on; the stored context serves here just as
                        // the initialized check.
                        return new SystemEngineBackend(webView);
                    }
                } else if (appContext != null) {
                    state = 1709;
                } else {
                    state = 1678;
                }
            } else {
                state = 1678;
            }
        }
    }

    @Override
    public EngineCookieManager getCookieManager() {
        return this.cookieManager;
    }

    @Override
    public EngineInfo getEngineInfo() {
        EngineInfo info = this.engineInfo;
        // fails when initialize has not been called yet
        int state = 1616;
        while (true) {
            // Same sequence as in create, with info tested at state 49: 204 returns it and 239
            // throws.
            state ^= 0x661;
            if (state != 14) {
                if (state != 49) {
                    if (state != 204) {
                        if (state == 239) {
                            throw new IllegalStateException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encryptedStrings, 32, 32, 2662));
                        }
                    } else {
                        return info;
                    }
                } else if (info != null) {
                    state = 1709;
                } else {
                    state = 1678;
                }
            } else {
                state = 1678;
            }
        }
    }

    @Override
    public void initialize(Context context, boolean requested) throws EngineInitializationException {
        // Stores the application context rather than the one passed in. A null context throws
        // before any field is set.
        this.context = context.getApplicationContext();
        // Flags are read once here; setWebContentsDebuggingEnabled reads them again on each call.
        int flags = this.context.getApplicationInfo().flags;
        // 1 when the application is built as debuggable
        int debuggable = 0;
        // State 49 tests FLAG_DEBUGGABLE: 1709 leads to 204 and sets 1, while 1678 leads to 239
        // and leaves 0.
        int state = 1616;
        while (true) {
            state ^= 0x661;
            if (state == 204) {
                debuggable = 1;
                break;
            } else if (state == 239) {
                break;
            } else if (state == 49 && (flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                state = 1709;
            } else if (state == 14 || state == 49) {
                state = 1678;
            }
        }
        // debugging is enabled only when requested and the application is debuggable
        boolean enabled = false;
        // 1864 ^ 0x759 = 17 reads requested. True leads to 47417, which copies debuggable; false
        // leads to 47384, which leaves enabled false.
        int state2 = 1864;
        while (true) {
            state2 ^= 0x759;
            if (state2 == 17) {
                state2 = requested ? 48736 : 48705;
            } else if (state2 == 47417) {
                enabled = debuggable != 0;
                break;
            } else if (state2 == 47384) {
                break;
            } else if (state2 == 47483) {
                state2 = 48705;
            }
        }
        // This static platform call applies to every system WebView in the process. Example:
        // requested true on a non-debuggable build gives enabled false.
        android.webkit.WebView.setWebContentsDebuggingEnabled(enabled);
        int sdkInt = Build.VERSION.SDK_INT;
        // the current WebView package is only available from API 26
        PackageInfo packageInfo = null;
        int state3 = 49666;
        while (true) {
            // 49666 ^ 0xC213 = 17 checks the SDK: on 26 or higher, 49759 ^ 0xC213 = 76 reads the
            // package; otherwise 49728 ^ 0xC213 = 83 leaves it null.
            state3 ^= 0xc213;
            if (state3 == 17) {
                state3 = sdkInt >= Build.VERSION_CODES.O ? 49759 : 49728;
            } else if (state3 == 50) {
                state3 = 49728;
            } else if (state3 == 76) {
                packageInfo = android.webkit.WebView.getCurrentWebViewPackage();
                break;
            } else if (state3 == 83) {
                break;
            }
        }
        String engineVersion;
        int state4 = 49914;
        while (true) {
            // 49914 ^ 0xC30B = 497 tests packageInfo: when present, 50627 ^ 0xC30B = 1736 uses
            // versionName; when null, 50658 ^ 0xC30B = 1769 uses the decoded fallback at 64-71.
            state4 ^= 0xc30b;
            if (state4 == 497) {
                state4 = packageInfo == null ? 50658 : 50627;
            } else if (state4 == 1711) {
                state4 = 50627;
            } else if (state4 == 1736) {
                engineVersion = packageInfo.versionName;
                break;
            } else if (state4 == 1769) {
                engineVersion = StringDecoder.decodeShorts(encryptedStrings, 64, 7, 3041);
                break;
            }
        }
        String buildId;
        int state5 = 50813;
        while (true) {
            // 50813 ^ 0xC68E = 243 tests packageInfo: null gives 51557 ^ 0xC68E = 4075 and the
            // decoded fallback at 71-93, while present gives 50875 ^ 0xC68E = 53 and builds the id
            // from the package.
            state5 ^= 0xc68e;
            if (state5 == 243) {
                state5 = packageInfo == null ? 51557 : 50875;
            } else if (state5 == 18) {
                state5 = 50875;
            } else if (state5 == 4075) {
                buildId = StringDecoderAlt.decodeShorts(encryptedStrings, 71, 22, 1059);
                break;
            } else if (state5 == 53) {
                StringBuilder builder = new StringBuilder()
                        .append(packageInfo.packageName)
                        .append(com.melneza.webkit.internal.chromium.StringDecoder.decode(encryptedStrings, 93, 1, 573));
                // the long version code is only available from API 28
                long versionCode = sdkInt >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
                // The id is the package name, then the one-entry decoded piece, then the version
                // code in decimal digits.
                buildId = builder.append(versionCode).toString();
                break;
            }
        }
        // The engine type is fixed to SYSTEM and the name is decoded from 94-99, while version and
        // build id come from the steps above.
        this.engineInfo = new EngineInfo(EngineType.SYSTEM, StringUtils.decodeShorts(encryptedStrings, 94, 5, 444), engineVersion, buildId);
    }

    @Override
    public void setWebContentsDebuggingEnabled(boolean requested) {
        Context appContext = this.context;
        // fails when initialize has not been called yet
        int state = 1616;
        while (true) {
            // Same context check as in create, ending at 204 to go on or at 239 to throw with the
            // message at 99-131.
            state ^= 0x661;
            if (state != 14) {
                if (state != 49) {
                    if (state != 204) {
                        if (state == 239) {
                            throw new IllegalStateException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encryptedStrings, 99, 32, 1381));
                        }
                    } else {
                        break;
                    }
                } else if (appContext != null) {
                    state = 1709;
                } else {
                    state = 1678;
                }
            } else {
                state = 1678;
            }
        }
        // Flags are read on each call rather than kept from initialize.
        int flags = appContext.getApplicationInfo().flags;
        // 1 when the application is built as debuggable
        int debuggable = 0;
        int state2 = 1740;
        while (true) {
            // 1740 ^ 0x6DD = 17 tests FLAG_DEBUGGABLE: when set, 1833 ^ 0x6DD = 500 gives
            // debuggable 1; when clear, 1802 ^ 0x6DD = 471 leaves it 0.
            state2 ^= 0x6dd;
            if (state2 == 17) {
                state2 = (flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? 1833 : 1802;
            } else if (state2 == 54) {
                state2 = 1802;
            } else if (state2 == 471) {
                break;
            } else if (state2 == 500) {
                debuggable = 1;
                break;
            }
        }
        // debugging is enabled only when requested and the application is debuggable
        boolean enabled = false;
        // 48767 ^ 0xBE90 = 239 reads requested. True leads to 76 and copies debuggable; false leads
        // to 45 and leaves enabled false.
        int state3 = 48767;
        while (true) {
            state3 ^= 0xbe90;
            if (state3 == 14) {
                state3 = 48829;
            } else if (state3 == 45) {
                break;
            } else if (state3 == 76) {
                enabled = debuggable != 0;
                break;
            } else if (state3 == 239) {
                state3 = requested ? 48860 : 48829;
            }
        }
        // Always written, even when false, so requested false turns debugging off after an earlier
        // call turned it on.
        android.webkit.WebView.setWebContentsDebuggingEnabled(enabled);
    }
}
