/*
 * Static guard checks for page zoom that reject bad input by throwing. They throw when an engine
 * backend reports an unsupported zoom contract or a zoom factor is out of range, and they report
 * whether a settings object replaces the base page zoom behaviour. Every exception message and
 * reflected method name is read from one shared table of slices.
 */
package com.melneza.webkit.internal;

import com.melneza.webkit.WebSettings;


public final class ZoomValidator {

    private ZoomValidator() {}

    /**
     * Returns the same backend for chaining; only contract version 1 is accepted, and any other
     * value, such as 0 or 2, throws UnsupportedOperationException.
     */
    public static EngineBackend requireZoomContract(EngineBackend backend) {
        int contractVersion = backend.getPageZoomContractVersion();
        if (contractVersion == 1) {
            return backend;
        }
        throw new UnsupportedOperationException(
                com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 0, 47, 1022));
    }

    public static void requireValidZoomFactor(float zoomFactor) {
        // NaN and both infinities fail this test, so they are rejected before the range check
        // runs. For example, 0.005F and 100.5F throw, while 0.01F and 100.0F both pass.
        boolean finite = Float.isFinite(zoomFactor);
        // Accepted range is [0.01, 100] for finite values.
        if (finite && !(zoomFactor < 0.01F) && !(zoomFactor > 100.0F)) {
            return;
        }
        throw new IllegalArgumentException(
                com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 47, 44, 3271));
    }

    public static boolean isPageZoomOverridden(WebSettings settings) {
        boolean delegating = settings instanceof DelegatingWebSettings;
        if (delegating) {
            // Delegating settings answer directly from their profile scope, and no reflection is
            // done for them.
            return ((DelegatingWebSettings) settings).isProfileScoped();
        }
        // Otherwise both looked-up methods must be declared below WebSettings.
        Class<?> firstDeclaringClass;
        Class<?> secondDeclaringClass;
        try {
            // A null parameter array makes getMethod look up a public method with no parameters.
            firstDeclaringClass = settings.getClass()
                    .getMethod(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 91, 11, 535), (Class<?>[]) null)
                    .getDeclaringClass();
            // If the first method is inherited unchanged from WebSettings, the result is false
            // without looking up the second one.
            if (firstDeclaringClass == WebSettings.class) {
                return false;
            }
            secondDeclaringClass = settings.getClass()
                    .getMethod(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 102, 11, 1558), int.class)
                    .getDeclaringClass();
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(
                    com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedTable, 113, 41, 800), e);
        }
        // The first method is declared below WebSettings by this point, so the result depends only
        // on whether the int-taking method is too.
        return secondDeclaringClass != WebSettings.class;
    }
    /**
     * Each decode call reads the slice that starts where the previous one ends, at offsets 0, 47,
     * 91, 102 and 113.
     */
    private static final short[] encodedTable = {942, 927, 921, 923, 990, 909, 925, 927, 914, 923, 990, 927, 912, 922, 990, 900, 913, 913, 915, 990, 908, 923, 911, 907, 919, 908, 923, 990, 927, 990, 909, 907, 910, 910, 913, 908, 906, 919, 912, 921, 990, 917, 923, 908, 912, 923, 914, 3261, 3240, 3240, 3242, 3201, 3238, 3236, 3251, 3240, 3253, 3303, 3242, 3250, 3252, 3251, 3303, 3237, 3234, 3303, 3233, 3246, 3241, 3246, 3251, 3234, 3303, 3238, 3241, 3235, 3303, 3246, 3241, 3303, 3228, 3319, 3305, 3319, 3318, 3307, 3303, 3318, 3319, 3319, 3226, 624, 626, 611, 579, 626, 623, 611, 589, 632, 632, 634, 1637, 1651, 1634, 1602, 1651, 1646, 1634, 1612, 1657, 1657, 1659, 887, 837, 834, 883, 837, 852, 852, 841, 846, 839, 851, 768, 852, 837, 856, 852, 768, 858, 847, 847, 845, 768, 835, 847, 846, 852, 850, 833, 835, 852, 768, 841, 851, 768, 845, 841, 851, 851, 841, 846, 839};
}
