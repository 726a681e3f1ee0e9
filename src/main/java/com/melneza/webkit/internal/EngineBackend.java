/*
 * Defines the contract through which the embedding layer drives a rendering engine: view access,
 * pause and resume, navigation and history, loading URLs or inline data, running scripts,
 * registering Java objects under names, wiring clients and listeners, and teardown.
 * Implementations supply the abstract methods. Optional capabilities such as zoom, scroll metrics,
 * renderer priority, launch dispatch and profile binding have default bodies, most of which throw
 * UnsupportedOperationException until overridden. The contract-version getters return 0 by
 * default. Default error messages and the default profile id are built on each call by one of four
 * decoder classes reading the shared encodedStrings array.
 */
package com.melneza.webkit.internal;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;

import com.melneza.webkit.DownloadListener;
import com.melneza.webkit.WebChromeClient;
import com.melneza.webkit.WebSettings;
import com.melneza.webkit.WebViewClient;
import com.melneza.webkit.internal.delivery.HexStringDecoder;
import com.melneza.webkit.internal.system.StringDecoder;
import com.melneza.webkit.internal.system.StringDecoderAlt;

import java.util.Map;



public interface EngineBackend {
    /**
     * By default onViewTouchEvent calls onTouchEvent on this view. An implementation that relies
     * on that default must return a non-null view here, or touch dispatch fails with a
     * NullPointerException.
     */
    View getView();
    void onPause();
    void onResume();
    void pauseTimers();
    void resumeTimers();
    void loadUrl(String url);
    void loadUrl(String url, Map<String, String> additionalHttpHeaders);
    void loadData(String data, String mimeType, String encoding);
    void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl);
    void evaluateJavascript(String script, ValueCallback<String> resultCallback);
    void addJavascriptInterface(Object object, String name);
    void removeJavascriptInterface(String interfaceName);
    void goBack();
    /**
     * Takes the same step count that canGoBackOrForward checks, so a caller can test a jump before
     * making it.
     */
    void goBackOrForward(int steps);
    void goForward();
    /**
     * Each throwing default decodes its message from its own slice of encodedStrings: zoomIn reads
     * 38 values from offset 687, and zoomOut reads the next 38 from 725. Across this interface the
     * slices sit back to back from offset 0 up to 762 without overlap, so resizing one message
     * shifts the offsets of every later slice.
     */
    default boolean zoomIn() { throw new UnsupportedOperationException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings,687,38,520)); }
    default boolean zoomOut() { throw new UnsupportedOperationException(StringDecoder.decodeShorts(encodedStrings,725,38,2381)); }
    boolean canGoBack();
    boolean canGoForward();
    boolean canGoBackOrForward(int steps);
    void reload();
    void stopLoading();
    void clearCache(boolean includeDiskFiles);
    void clearHistory();
    String getUrl();
    String getOriginalUrl();
    String getTitle();
    int getProgress();
    default int getContentHeight() { throw new UnsupportedOperationException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings,126,38,2334)); }
    default float getScale() { throw new UnsupportedOperationException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings,279,38,1261)); }
    /**
     * Unlike its neighbours, this message uses HexStringDecoder and a 50-value slice covering
     * offsets 317 to 366.
     */
    default int getViewScrollMetric(int component) { throw new UnsupportedOperationException(HexStringDecoder.decodeShorts(encodedStrings,317,50,1081)); }
    default void setInitialScale(int scaleInPercent) { throw new UnsupportedOperationException(HexStringDecoder.decodeShorts(encodedStrings,460,38,1196)); }
    default void zoomBy(float zoomDelta) { throw new UnsupportedOperationException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings,649,38,2176)); }
    /**
     * Returns whatever the view's own onTouchEvent reports as handled. The default
     * setViewTouchEventHandler ignores its handler, so with both defaults in place touches reach
     * only the view itself.
     */
    default boolean onViewTouchEvent(MotionEvent event) { return getView().onTouchEvent(event); }
    /**
     * Version 0 is what a backend reports for each contract it leaves at the default; a nonzero
     * value appears only where an implementation overrides the getter.
     */
    default int getPageZoomContractVersion() { return 0; }
    default int getViewDelegateContractVersion() { return 0; }
    default int getRendererPriorityPolicyContractVersion() { return 0; }
    default int getBackgroundTasksContractVersion() { return 0; }
    default int getWebLaunchContractVersion() { return 0; }
    /**
     * Defaults to null, so callers get no browser-controls backend unless an implementation
     * overrides this, and they must handle null.
     */
    default BrowserControlsBackend getBrowserControlsBackend() { return null; }
    default boolean canZoomIn() { throw new UnsupportedOperationException(StringDecoderAlt.decodeShorts(encodedStrings,0,38,2621)); }
    default boolean canZoomOut() { throw new UnsupportedOperationException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings,38,38,2177)); }
    /**
     * The default is a no-op: the handler is dropped, not stored.
     */
    default void setViewTouchEventHandler(View.OnTouchListener handler) { }
    /**
     * This is abstract, so every implementation must accept a first-visual callback, whereas the
     * renderer-crash callback setter below throws by default.
     */
    void setFirstVisualCallback(Runnable callback);
    default void dispatchLaunch(String action, String url) { throw new UnsupportedOperationException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings,76,50,829)); }
    default void setRendererCrashCallback(Runnable callback) { throw new UnsupportedOperationException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings,498,55,522)); }
    /**
     * Takes an int priority and a boolean, matching the types returned by the two getters after
     * it.
     */
    default void setRendererPriorityPolicy(int priority, boolean waivedWhenNotVisible) { throw new UnsupportedOperationException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings,553,54,2792)); }
    default int getRendererRequestedPriority() { throw new UnsupportedOperationException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings,225,54,1461)); }
    default boolean getRendererPriorityWaivedWhenNotVisible() { throw new UnsupportedOperationException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings,171,54,3056)); }
    /**
     * Takes an origin string; popup validation on the next line takes another backend as its
     * source, and both throw unless overridden.
     */
    default void revokeBackgroundPermissions(String origin) { throw new UnsupportedOperationException(StringDecoderAlt.decodeShorts(encodedStrings,398,62,1941)); }
    default void validatePopupTarget(EngineBackend sourceBackend) { throw new UnsupportedOperationException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings,607,42,2947)); }
    /**
     * Enabling or disabling profile callbacks does nothing by default.
     */
    default void setProfileCallbacksEnabled(boolean enabled) { }
    /**
     * Unlike the other decoded defaults, this returns its text instead of throwing it: a 7-value
     * slice at offset 164, decoded with key 407.
     */
    default String getProfileId() { return com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings,164,7,407); }
    /**
     * Throws by default, with a message read from 31 values at offset 367.
     */
    default void requireInitialProfileBinding() { throw new UnsupportedOperationException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings,367,31,2817)); }
    /**
     * The default is a no-op, so a new backend keeps its own view state unless an implementation
     * copies it from the source.
     */
    default void copyViewStateFrom(EngineBackend sourceBackend) { }
    boolean isDestroyed();
    void destroy();
    void setWebViewClient(WebViewClient client);
    void setWebChromeClient(WebChromeClient client);
    WebSettings getSettings();
    void setDownloadListener(DownloadListener listener);

    // Encoded text data; each decoder call reads a slice (offset, length) with its own key.
    short[] encodedStrings = {2669,2652,2650,2648,2589,2631,2642,2642,2640,2589,2639,2648,2636,2632,2644,2639,2648,2638,2589,2652,2589,2638,2632,2637,2637,2642,2639,2633,2644,2643,2650,2589,2646,2648,2639,2643,2648,2641,2257,2272,2278,2276,2209,2299,2286,2286,2284,2209,2291,2276,2288,2292,2280,2291,2276,2290,2209,2272,2209,2290,2292,2289,2289,2286,2291,2293,2280,2287,2278,2209,2282,2276,2291,2287,2276,2285,873,853,852,846,797,863,860,862,854,856,851,857,797,857,850,856,846,797,851,850,841,797,846,840,845,845,850,847,841,797,853,850,846,841,797,881,860,840,851,862,853,797,857,856,849,852,843,856,847,836,2382,2431,2425,2427,2366,2404,2417,2417,2419,2366,2412,2427,2415,2411,2423,2412,2427,2413,2366,2431,2366,2413,2411,2414,2414,2417,2412,2410,2423,2416,2425,2366,2421,2427,2412,2416,2427,2418,467,498,497,502,482,507,483,2978,2965,2974,2964,2965,2946,2965,2946,3024,2944,2946,2969,2975,2946,2969,2948,2953,3024,2944,2975,2972,2969,2963,2953,3024,2946,2965,2945,2949,2969,2946,2965,2947,3024,2961,3024,2947,2949,2944,2944,2975,2946,2948,2969,2974,2967,3024,2962,2961,2963,2971,2965,2974,2964,1511,1488,1499,1489,1488,1479,1488,1479,1429,1477,1479,1500,1498,1479,1500,1473,1484,1429,1477,1498,1497,1500,1494,1484,1429,1479,1488,1476,1472,1500,1479,1488,1478,1429,1492,1429,1478,1472,1477,1477,1498,1479,1473,1500,1499,1490,1429,1495,1492,1494,1502,1488,1499,1489,1213,1164,1162,1160,1229,1175,1154,1154,1152,1229,1183,1160,1180,1176,1156,1183,1160,1182,1229,1164,1229,1182,1176,1181,1181,1154,1183,1177,1156,1155,1162,1229,1158,1160,1183,1155,1160,1153,1143,1112,1101,1104,1103,1116,1049,1098,1114,1099,1110,1109,1109,1049,1108,1116,1101,1099,1104,1114,1098,1049,1099,1116,1096,1100,1104,1099,1116,1049,1112,1049,1098,1100,1097,1097,1110,1099,1101,1104,1111,1118,1049,1115,1112,1114,1106,1116,1111,1117,2897,2931,2926,2919,2920,2925,2916,2930,2849,2931,2916,2928,2932,2920,2931,2916,2849,2933,2921,2916,2849,2905,2883,2898,2849,2916,2927,2918,2920,2927,2916,1985,2045,2044,2022,1973,2039,2036,2038,2046,2032,2043,2033,1973,2033,2042,2032,2022,1973,2043,2042,2017,1973,2022,2016,2021,2021,2042,2023,2017,1973,2039,2036,2038,2046,2034,2023,2042,2016,2043,2033,1973,2021,2032,2023,2040,2044,2022,2022,2044,2042,2043,1973,2023,2032,2019,2042,2038,2036,2017,2044,2042,2043,1276,1229,1227,1225,1164,1238,1219,1219,1217,1164,1246,1225,1245,1241,1221,1246,1225,1247,1164,1229,1164,1247,1241,1244,1244,1219,1246,1240,1221,1218,1227,1164,1223,1225,1246,1218,1225,1216,606,610,611,633,554,616,619,617,609,623,612,622,554,610,619,633,554,612,613,554,632,623,612,622,623,632,623,632,554,617,632,619,633,610,554,613,616,633,623,632,636,619,638,611,613,612,554,617,613,612,638,632,619,617,638,2746,2701,2694,2700,2701,2714,2701,2714,2760,2712,2714,2689,2695,2714,2689,2716,2705,2760,2712,2695,2692,2689,2699,2705,2760,2714,2701,2713,2717,2689,2714,2701,2715,2760,2697,2760,2715,2717,2712,2712,2695,2714,2716,2689,2694,2703,2760,2698,2697,2699,2691,2701,2694,2700,3031,3051,3050,3056,2979,3048,3046,3057,3053,3046,3055,2979,3047,3052,3046,3056,2979,3053,3052,3063,2979,3056,3062,3059,3059,3052,3057,3063,2979,3059,3052,3059,3062,3059,2979,3051,3042,3053,3047,3052,3045,3045,2256,2273,2279,2277,2208,2298,2287,2287,2285,2208,2290,2277,2289,2293,2281,2290,2277,2291,2208,2273,2208,2291,2293,2288,2288,2287,2290,2292,2281,2286,2279,2208,2283,2277,2290,2286,2277,2284,600,617,623,621,552,626,615,615,613,552,634,621,633,637,609,634,621,635,552,617,552,635,637,632,632,615,634,636,609,614,623,552,611,621,634,614,621,612,2333,2348,2346,2344,2413,2359,2338,2338,2336,2413,2367,2344,2364,2360,2340,2367,2344,2366,2413,2348,2413,2366,2360,2365,2365,2338,2367,2361,2340,2339,2346,2413,2342,2344,2367,2339,2344,2337};
}
