/*
 * Wraps an Android platform WebSettings so that the library's WebSettings API is answered from a
 * SettingsJournal of last known values. The constructor copies the platform values into the
 * journal, tries to switch web authentication on through a WebViewBridge, and then passes the
 * platform settings to SettingsFallback. Each setter writes through to the platform and journals
 * the value read back. Most getters answer from the journal alone, so changes made directly on the
 * wrapped platform object are not seen by them. Screen orientation is limited to mode 0, and web
 * authentication depends on what the bridge reports.
 */
package com.melneza.webkit.internal.system;

import android.util.Log;

import com.melneza.webkit.WebSettings;
import com.melneza.webkit.internal.RotationUtils;
import com.melneza.webkit.internal.SettingsJournal;
import com.melneza.webkit.internal.SettingsJournal.Key;
import com.melneza.webkit.internal.WebAuthenticationSupport;


/**
 * Final and package-private, so only code in this package builds it, always around an existing
 * platform settings object that it keeps for its lifetime.
 */
final class JournaledWebSettings extends WebSettings {

    /**
     * Source for every string this class decodes: slices starting at offsets 0, 18 and 36 give log
     * tags, and the slice at offset 54 gives the orientation exception message.
     */
    private static final short[] ENCODED = {1098, 1104, 1089, 1052, 1121, 1099, 1089, 1094, 1111, 1119, 1121, 1111,
            1094, 1094, 1115, 1116, 1109, 1089, 2041, 2019, 2034, 1967, 2002, 2040, 2034, 2037, 2020, 2028, 2002, 2020,
            2037, 2037, 2024, 2031, 2022, 2034, 1961, 1971, 1954, 2047, 1922, 1960, 1954, 1957, 1972, 1980, 1922, 1972,
            1957, 1957, 1976, 1983, 1974, 1954, 1287, 1316, 1324, 1314, 1320, 1322, 1319, 1387, 1336, 1320, 1337, 1326,
            1326, 1317, 1387, 1316, 1337, 1314, 1326, 1317, 1343, 1322, 1343, 1314, 1316, 1317, 1387, 1337, 1326, 1338,
            1342, 1314, 1337, 1326, 1336, 1387, 1343, 1315, 1326, 1387, 1299, 1289, 1304, 1387, 1326, 1317, 1324, 1314,
            1317, 1326};

    /**
     * Decoded once when the class loads, from the first 18 entries of ENCODED.
     */
    private static final String logTag = com.melneza.webkit.internal.chromium.StringDecoder.decode(ENCODED, 0, 18, 1074);

    /**
     * Every setter writes here first, and a few getters read from it directly instead of from the
     * journal.
     */
    private final android.webkit.WebSettings webSettings;

    /**
     * Holds one last known value per Key and is the source for most getters, so it must be filled
     * before any getter is called.
     */
    private final SettingsJournal journal;

    /**
     * Built from the same platform settings. Its hasMessage result decides whether web
     * authentication is available, and it applies and queries that setting.
     */
    private final WebViewBridge authBridge;

    /**
     * The order of steps matters: the journal and the bridge must exist before the snapshot,
     * because the snapshot writes to the journal and queries the bridge.
     */
    JournaledWebSettings(android.webkit.WebSettings settings) {
        this.journal = new SettingsJournal();
        this.webSettings = settings;
        this.authBridge = WebViewBridge.create(settings);
        saveSettingsToJournal();
        // Runs after the snapshot, so when it succeeds or fails it overwrites the
        // WEB_AUTHENTICATION_SUPPORT entry the snapshot stored.
        initWebAuthenticationSupport();
        SettingsFallback.applySettingsFallback(settings);
    }

    /**
     * Does nothing when the bridge reports no support. Otherwise it requests support level 2
     * through the public setter, which validates the value and journals what the bridge reports
     * back.
     */
    private void initWebAuthenticationSupport() {
        boolean hasMessage = this.authBridge.hasMessage();
        if (!hasMessage) {
            return;
        }
        try {
            setWebAuthenticationSupport(2);
        } catch (RuntimeException e) {
            this.authBridge.recordError(e);
            // The setter threw before it could journal anything, so 0 is stored explicitly and the
            // getter reports authentication as off after a failed attempt.
            this.journal.putInt(Key.WEB_AUTHENTICATION_SUPPORT, 0);
            String message = this.authBridge.getMessage();
            Log.w(com.melneza.webkit.internal.chromium.StringDecoder.decode(ENCODED, 18, 18, 1921), message, e);
        }
    }

    /**
     * Gives the bridge's current value, or 0 when the bridge reports no support or the query
     * throws. Because of this, the snapshot never fails on this setting.
     */
    private int getWebAuthenticationSupportOrZero() {
        boolean hasMessage = this.authBridge.hasMessage();
        if (!hasMessage) {
            return 0;
        }
        try {
            return this.authBridge.queryInt();
        } catch (RuntimeException e) {
            this.authBridge.recordError(e);
            String message = this.authBridge.getMessage();
            Log.w(com.melneza.webkit.internal.chromium.StringDecoder.decode(ENCODED, 36, 18, 2001), message, e);
            return 0;
        }
    }

    // Copies the current platform values into the journal.
    private void saveSettingsToJournal() {
        android.webkit.WebSettings settings = this.webSettings;
        SettingsJournal journal = this.journal;
        journal.putInt(Key.TEXT_ZOOM, settings.getTextZoom());
        journal.putBoolean(Key.SUPPORT_MULTIPLE_WINDOWS, settings.supportMultipleWindows());
        journal.putBoolean(Key.JAVA_SCRIPT_CAN_OPEN_WINDOWS_AUTOMATICALLY,
                settings.getJavaScriptCanOpenWindowsAutomatically());
        journal.putBoolean(Key.JAVA_SCRIPT, settings.getJavaScriptEnabled());
        journal.putBoolean(Key.DOM_STORAGE, settings.getDomStorageEnabled());
        journal.putBoolean(Key.ALLOW_FILE_ACCESS, settings.getAllowFileAccess());
        journal.putBoolean(Key.ALLOW_CONTENT_ACCESS, settings.getAllowContentAccess());
        journal.putBoolean(Key.LOAD_IMAGES, settings.getLoadsImagesAutomatically());
        journal.putBoolean(Key.BLOCK_NETWORK_IMAGE, settings.getBlockNetworkImage());
        journal.putInt(Key.CACHE_MODE, settings.getCacheMode());
        journal.putString(Key.USER_AGENT, settings.getUserAgentString());
        journal.putInt(Key.MIXED_CONTENT_MODE, settings.getMixedContentMode());
        journal.putBoolean(Key.MEDIA_REQUIRES_GESTURE, settings.getMediaPlaybackRequiresUserGesture());
        journal.putBoolean(Key.BUILT_IN_ZOOM, settings.getBuiltInZoomControls());
        journal.putBoolean(Key.DISPLAY_ZOOM_CONTROLS, settings.getDisplayZoomControls());
        journal.putBoolean(Key.SUPPORT_ZOOM, settings.supportZoom());
        journal.putBoolean(Key.WIDE_VIEWPORT, settings.getUseWideViewPort());
        journal.putBoolean(Key.OVERVIEW_MODE, settings.getLoadWithOverviewMode());
        // Stays last in the snapshot. It is the only entry that goes through the bridge and not
        // the platform settings, and it can log a warning.
        journal.putInt(Key.WEB_AUTHENTICATION_SUPPORT, getWebAuthenticationSupportOrZero());
    }

    @Override
    public boolean getAllowContentAccess() {
        return this.journal.getBoolean(Key.ALLOW_CONTENT_ACCESS);
    }

    @Override
    public boolean getAllowFileAccess() {
        return this.journal.getBoolean(Key.ALLOW_FILE_ACCESS);
    }

    @Override
    public boolean getBlockNetworkImage() {
        return this.journal.getBoolean(Key.BLOCK_NETWORK_IMAGE);
    }

    @Override
    public boolean getBuiltInZoomControls() {
        return this.journal.getBoolean(Key.BUILT_IN_ZOOM);
    }

    @Override
    public int getCacheMode() {
        return this.journal.getInt(Key.CACHE_MODE);
    }

    @Override
    public boolean getDisplayZoomControls() {
        return this.journal.getBoolean(Key.DISPLAY_ZOOM_CONTROLS);
    }

    @Override
    public boolean getDomStorageEnabled() {
        return this.journal.getBoolean(Key.DOM_STORAGE);
    }

    /**
     * Reads the platform value live; the journal entry written by the snapshot and the setter is
     * not used here.
     */
    @Override
    public boolean getJavaScriptCanOpenWindowsAutomatically() {
        return this.webSettings.getJavaScriptCanOpenWindowsAutomatically();
    }

    @Override
    public boolean getJavaScriptEnabled() {
        return this.journal.getBoolean(Key.JAVA_SCRIPT);
    }

    @Override
    public boolean getLoadWithOverviewMode() {
        return this.journal.getBoolean(Key.OVERVIEW_MODE);
    }

    @Override
    public boolean getLoadsImagesAutomatically() {
        return this.journal.getBoolean(Key.LOAD_IMAGES);
    }

    @Override
    public boolean getMediaPlaybackRequiresUserGesture() {
        return this.journal.getBoolean(Key.MEDIA_REQUIRES_GESTURE);
    }

    @Override
    public int getMixedContentMode() {
        return this.journal.getInt(Key.MIXED_CONTENT_MODE);
    }

    /**
     * Always 0, which is the only mode that isScreenOrientationModeSupported accepts and that
     * setScreenOrientationMode allows.
     */
    @Override
    public int getScreenOrientationMode() {
        return 0;
    }

    /**
     * Reads the platform value live and refreshes the journal entry with it, so a text zoom
     * changed directly on the platform object is picked up here and stored.
     */
    @Override
    public int getTextZoom() {
        int zoom = this.webSettings.getTextZoom();
        this.journal.putInt(Key.TEXT_ZOOM, zoom);
        return zoom;
    }

    @Override
    public boolean getUseWideViewPort() {
        return this.journal.getBoolean(Key.WIDE_VIEWPORT);
    }

    @Override
    public String getUserAgentString() {
        return this.journal.getString(Key.USER_AGENT);
    }

    @Override
    public int getWebAuthenticationSupport() {
        return this.journal.getInt(Key.WEB_AUTHENTICATION_SUPPORT);
    }

    /**
     * checkRotation runs first and handles values it rejects. Of the modes it passes, only 0 is
     * reported as supported.
     */
    @Override
    public boolean isScreenOrientationModeSupported(int mode) {
        RotationUtils.checkRotation(mode);
        return mode == 0;
    }

    @Override
    public boolean isWebAuthenticationSupported() {
        // Returns the bridge's availability, not the journaled support level. It can be true while
        // getWebAuthenticationSupport returns 0, for example after the constructor's attempt
        // failed.
        return this.authBridge.hasMessage();
    }

    // Each setter applies the value, then journals what the platform reports back.
    @Override
    public void setAllowContentAccess(boolean allow) {
        this.webSettings.setAllowContentAccess(allow);
        // Reading back means the journal stores what the platform keeps, not the argument. If the
        // platform ignored a request for true and still reports false, the getter returns false.
        allow = this.webSettings.getAllowContentAccess();
        this.journal.putBoolean(Key.ALLOW_CONTENT_ACCESS, allow);
    }

    @Override
    public void setAllowFileAccess(boolean allow) {
        this.webSettings.setAllowFileAccess(allow);
        allow = this.webSettings.getAllowFileAccess();
        this.journal.putBoolean(Key.ALLOW_FILE_ACCESS, allow);
    }

    @Override
    public void setBlockNetworkImage(boolean block) {
        this.webSettings.setBlockNetworkImage(block);
        block = this.webSettings.getBlockNetworkImage();
        this.journal.putBoolean(Key.BLOCK_NETWORK_IMAGE, block);
    }

    @Override
    public void setBuiltInZoomControls(boolean enabled) {
        this.webSettings.setBuiltInZoomControls(enabled);
        enabled = this.webSettings.getBuiltInZoomControls();
        this.journal.putBoolean(Key.BUILT_IN_ZOOM, enabled);
    }

    @Override
    public void setCacheMode(int mode) {
        this.webSettings.setCacheMode(mode);
        // For example, setCacheMode(1) journals whatever getCacheMode then reports, which is 1
        // only if the platform kept it.
        mode = this.webSettings.getCacheMode();
        this.journal.putInt(Key.CACHE_MODE, mode);
    }

    @Override
    public void setDisplayZoomControls(boolean enabled) {
        this.webSettings.setDisplayZoomControls(enabled);
        enabled = this.webSettings.getDisplayZoomControls();
        this.journal.putBoolean(Key.DISPLAY_ZOOM_CONTROLS, enabled);
    }

    @Override
    public void setDomStorageEnabled(boolean enabled) {
        this.webSettings.setDomStorageEnabled(enabled);
        enabled = this.webSettings.getDomStorageEnabled();
        this.journal.putBoolean(Key.DOM_STORAGE, enabled);
    }

    @Override
    public void setJavaScriptCanOpenWindowsAutomatically(boolean enabled) {
        this.webSettings.setJavaScriptCanOpenWindowsAutomatically(enabled);
        enabled = this.webSettings.getJavaScriptCanOpenWindowsAutomatically();
        this.journal.putBoolean(Key.JAVA_SCRIPT_CAN_OPEN_WINDOWS_AUTOMATICALLY, enabled);
    }

    @Override
    public void setJavaScriptEnabled(boolean enabled) {
        this.webSettings.setJavaScriptEnabled(enabled);
        enabled = this.webSettings.getJavaScriptEnabled();
        this.journal.putBoolean(Key.JAVA_SCRIPT, enabled);
    }

    @Override
    public void setLoadWithOverviewMode(boolean enabled) {
        this.webSettings.setLoadWithOverviewMode(enabled);
        enabled = this.webSettings.getLoadWithOverviewMode();
        this.journal.putBoolean(Key.OVERVIEW_MODE, enabled);
    }

    @Override
    public void setLoadsImagesAutomatically(boolean enabled) {
        this.webSettings.setLoadsImagesAutomatically(enabled);
        enabled = this.webSettings.getLoadsImagesAutomatically();
        this.journal.putBoolean(Key.LOAD_IMAGES, enabled);
    }

    @Override
    public void setMediaPlaybackRequiresUserGesture(boolean require) {
        this.webSettings.setMediaPlaybackRequiresUserGesture(require);
        require = this.webSettings.getMediaPlaybackRequiresUserGesture();
        this.journal.putBoolean(Key.MEDIA_REQUIRES_GESTURE, require);
    }

    @Override
    public void setMixedContentMode(int mode) {
        this.webSettings.setMixedContentMode(mode);
        mode = this.webSettings.getMixedContentMode();
        this.journal.putInt(Key.MIXED_CONTENT_MODE, mode);
    }

    /**
     * checkRotation runs first, and every other mode it passes throws. Mode 0 is accepted and
     * changes nothing, since the getter already returns 0.
     */
    @Override
    public void setScreenOrientationMode(int mode) {
        RotationUtils.checkRotation(mode);
        if (mode != 0) {
            throw new UnsupportedOperationException(StringDecoderAlt.decodeShorts(ENCODED, 54, 50, 1355));
        }
    }

    @Override
    public void setSupportMultipleWindows(boolean enabled) {
        this.webSettings.setSupportMultipleWindows(enabled);
        enabled = this.webSettings.supportMultipleWindows();
        this.journal.putBoolean(Key.SUPPORT_MULTIPLE_WINDOWS, enabled);
    }

    @Override
    public void setSupportZoom(boolean support) {
        this.webSettings.setSupportZoom(support);
        support = this.webSettings.supportZoom();
        this.journal.putBoolean(Key.SUPPORT_ZOOM, support);
    }

    @Override
    public void setTextZoom(int textZoom) {
        this.webSettings.setTextZoom(textZoom);
        // For example, setTextZoom(150) stores whatever getTextZoom reports afterward, and
        // getTextZoom refreshes that same entry on each later call.
        textZoom = this.webSettings.getTextZoom();
        this.journal.putInt(Key.TEXT_ZOOM, textZoom);
    }

    @Override
    public void setUseWideViewPort(boolean use) {
        this.webSettings.setUseWideViewPort(use);
        use = this.webSettings.getUseWideViewPort();
        this.journal.putBoolean(Key.WIDE_VIEWPORT, use);
    }

    @Override
    public void setUserAgentString(String userAgent) {
        this.webSettings.setUserAgentString(userAgent);
        // Reading back stores the string the platform reports after the call, which may differ
        // from the argument.
        userAgent = this.webSettings.getUserAgentString();
        this.journal.putString(Key.USER_AGENT, userAgent);
    }

    @Override
    public void setWebAuthenticationSupport(int support) {
        // Validation comes before the availability check, so a value that validate rejects fails
        // the same way whether or not the bridge supports the feature, and the journal is left
        // untouched.
        WebAuthenticationSupport.validate(support);
        boolean hasMessage = this.authBridge.hasMessage();
        if (hasMessage) {
            this.authBridge.applySupport(support);
            // Journals the value the bridge reports after applying, not the requested support, so
            // the getter reflects what actually took effect.
            this.journal.putInt(Key.WEB_AUTHENTICATION_SUPPORT, this.authBridge.queryInt());
            return;
        }
        // Without platform support only the "off" value is accepted.
        if (support != 0) {
            throw new UnsupportedOperationException(this.authBridge.getMessage());
        }
        // Only 0 reaches this point. When support is 2 and the bridge reports no support, the
        // exception above carries the bridge's message and the previous journal value stays.
        this.journal.putInt(Key.WEB_AUTHENTICATION_SUPPORT, support);
    }

    @Override
    public boolean supportMultipleWindows() {
        // Reads the platform value live, like getJavaScriptCanOpenWindowsAutomatically. The
        // journaled SUPPORT_MULTIPLE_WINDOWS entry is written but not read here.
        return this.webSettings.supportMultipleWindows();
    }

    @Override
    public boolean supportZoom() {
        // Answers from the journal, so it reflects the snapshot or the last value setSupportZoom
        // read back.
        return this.journal.getBoolean(Key.SUPPORT_ZOOM);
    }

}
