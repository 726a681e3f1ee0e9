/*
 * Declares the settings contract that a WebView backend implements, as int mode constants plus
 * getter and setter pairs. Most accessors are abstract, so each subclass decides how a value is
 * stored and applied. A few have concrete defaults that report a feature as off: asking to turn it
 * on throws UnsupportedOperationException, while turning it off is accepted and does nothing. The
 * text-zoom pair throws on every call. Exception messages are decoded from a private table of
 * shorts only when the exception is built.
 */
package com.melneza.webkit;

import com.melneza.webkit.internal.chromium.PackedStringDecoder;


public abstract class WebSettings {
    /**
     * Cache modes for setCacheMode and getCacheMode, running from -1 to 3; this class does not
     * check the range, so the abstract setter leaves validation to subclasses.
     */
    public static final int LOAD_DEFAULT = -1;
    public static final int LOAD_NORMAL = 0;
    public static final int LOAD_CACHE_ELSE_NETWORK = 1;
    public static final int LOAD_NO_CACHE = 2;
    public static final int LOAD_CACHE_ONLY = 3;

    /**
     * Values for setMixedContentMode and getMixedContentMode.
     */
    public static final int MIXED_CONTENT_ALWAYS_ALLOW = 0;
    public static final int MIXED_CONTENT_NEVER_ALLOW = 1;
    public static final int MIXED_CONTENT_COMPATIBILITY_MODE = 2;

    /**
     * Values for setScreenOrientationMode; callers can test one first with
     * isScreenOrientationModeSupported.
     */
    public static final int SCREEN_ORIENTATION_MODE_SYSTEM_DISPLAY = 0;
    public static final int SCREEN_ORIENTATION_MODE_LOGICAL_PORTRAIT = 1;

    /**
     * Values for setWebAuthenticationSupport and getWebAuthenticationSupport.
     */
    public static final int WEB_AUTHENTICATION_SUPPORT_NONE = 0;
    public static final int WEB_AUTHENTICATION_SUPPORT_FOR_APP = 1;
    public static final int WEB_AUTHENTICATION_SUPPORT_FOR_BROWSER = 2;

    /**
     * Protected, so instances come only from subclasses.
     */
    protected WebSettings() {
    }

    public abstract boolean getJavaScriptEnabled();

    public abstract void setJavaScriptEnabled(boolean enabled);

    /**
     * Fixed at false because the matching setter never accepts true.
     */
    public boolean getJavaScriptCanOpenWindowsAutomatically() {
        return false;
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean enabled) {
        // False is accepted and ignored since nothing is stored; only true throws, so a subclass
        // that supports the feature must override both methods.
        if (enabled) {
            throw new UnsupportedOperationException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 38, 46, 545));
        }
    }

    public abstract boolean getDomStorageEnabled();

    public abstract void setDomStorageEnabled(boolean enabled);

    public abstract boolean getBuiltInZoomControls();

    public abstract void setBuiltInZoomControls(boolean enabled);

    public abstract boolean getDisplayZoomControls();

    public abstract void setDisplayZoomControls(boolean enabled);

    public abstract boolean getLoadsImagesAutomatically();

    public abstract void setLoadsImagesAutomatically(boolean enabled);

    public abstract boolean getBlockNetworkImage();

    public abstract void setBlockNetworkImage(boolean block);

    public abstract boolean getUseWideViewPort();

    public abstract void setUseWideViewPort(boolean use);

    public abstract boolean getLoadWithOverviewMode();

    public abstract void setLoadWithOverviewMode(boolean enabled);

    public abstract void setSupportZoom(boolean support);

    public abstract boolean supportZoom();

    public abstract void setCacheMode(int mode);

    public abstract int getCacheMode();

    public abstract boolean getAllowFileAccess();

    public abstract void setAllowFileAccess(boolean allow);

    public abstract boolean getAllowContentAccess();

    public abstract void setAllowContentAccess(boolean allow);

    public abstract String getUserAgentString();

    public abstract void setUserAgentString(String userAgent);

    public abstract boolean getMediaPlaybackRequiresUserGesture();

    public abstract void setMediaPlaybackRequiresUserGesture(boolean require);

    public abstract int getMixedContentMode();

    public abstract void setMixedContentMode(int mode);

    public abstract int getScreenOrientationMode();

    public abstract void setScreenOrientationMode(int mode);

    /**
     * Lets callers check a mode before passing it to setScreenOrientationMode.
     */
    public abstract boolean isScreenOrientationModeSupported(int mode);

    public int getTextZoom() {
        // Throws on every call, so a subclass that supports text zoom must override both
        // getTextZoom and setTextZoom.
        throw new UnsupportedOperationException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 0, 38, 1892));
    }

    public void setTextZoom(int textZoom) {
        throw new UnsupportedOperationException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 129, 38, 2087));
    }

    /**
     * Fixed at false, matching the setter below, which rejects true.
     */
    public boolean supportMultipleWindows() {
        return false;
    }

    public void setSupportMultipleWindows(boolean enabled) {
        // As with setJavaScriptCanOpenWindowsAutomatically, disabling is a no-op and only enabling
        // throws.
        if (enabled) {
            throw new UnsupportedOperationException(PackedStringDecoder.decode(encodedStrings, 84, 45, 3223));
        }
    }

    public abstract boolean isWebAuthenticationSupported();

    public abstract int getWebAuthenticationSupport();

    public abstract void setWebAuthenticationSupport(int support);
    /**
     * Shared source for the exception messages above; nothing is decoded on the normal path, only
     * when a call is refused.
     */
    private static final short[] encodedStrings = {1840, 1793, 1820, 1808, 1860, 1822, 1803, 1803, 1801, 1860, 1814, 1793, 1813, 1809, 1805, 1814, 1793, 1815, 1860, 1797, 1860, 1815, 1809, 1812, 1812, 1803, 1814, 1808, 1805, 1802, 1795, 1860, 1807, 1793, 1814, 1802, 1793, 1800, 629, 585, 584, 594, 513, 586, 580, 595, 591, 580, 589, 513, 581, 590, 580, 594, 513, 591, 590, 597, 513, 594, 596, 593, 593, 590, 595, 597, 513, 576, 596, 597, 590, 588, 576, 597, 584, 578, 513, 598, 584, 591, 581, 590, 598, 594, 3267, 3327, 3326, 3300, 3255, 3324, 3314, 3301, 3321, 3314, 3323, 3255, 3315, 3320, 3314, 3300, 3255, 3321, 3320, 3299, 3255, 3300, 3298, 3303, 3303, 3320, 3301, 3299, 3255, 3322, 3298, 3323, 3299, 3326, 3303, 3323, 3314, 3255, 3296, 3326, 3321, 3315, 3320, 3296, 3300, 2163, 2114, 2143, 2131, 2055, 2141, 2120, 2120, 2122, 2055, 2133, 2114, 2134, 2130, 2126, 2133, 2114, 2132, 2055, 2118, 2055, 2132, 2130, 2135, 2135, 2120, 2133, 2131, 2126, 2121, 2112, 2055, 2124, 2114, 2133, 2121, 2114, 2123};
}
