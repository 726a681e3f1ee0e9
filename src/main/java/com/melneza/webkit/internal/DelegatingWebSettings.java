/*
 * Wraps a WebSettings supplier and forwards each overridden getter and setter to whatever instance
 * the supplier returns at that moment, so the backing settings can be swapped without rewrapping.
 * Nothing is cached apart from the supplier and an update callback. Screen orientation is the only
 * setter that validates its argument with RotationUtils first and runs the callback after writing.
 * The static copySettings moves values field by field between any two WebSettings. It skips the
 * user agent when either side's profile controls it, and skips text zoom unless both sides pass
 * ZoomValidator.
 */
package com.melneza.webkit.internal;

import com.melneza.webkit.WebSettings;

import java.util.function.Supplier;

/**
 * Holds no setting values of its own, so two reads in a row can come from different delegates if
 * the supplier changes its result between them.
 */
public final class DelegatingWebSettings extends WebSettings {

    /**
     * Called once per forwarded call; if it returns null, that call throws NullPointerException
     * when the delegate is dereferenced.
     */
    private final Supplier<WebSettings> settingsSupplier;
    /**
     * Runs only from setScreenOrientationMode, after the delegate has been written; no other
     * setter triggers it.
     */
    private final Runnable onUpdate;

    public DelegatingWebSettings(Supplier<WebSettings> settingsSupplier) {
        // Supplies a no-op callback, so instances built here never see a null onUpdate.
        this(settingsSupplier, DelegatingWebSettings::doNothing);
    }

    /**
     * Neither argument is null-checked here; a null onUpdate surfaces only when
     * setScreenOrientationMode is first called.
     */
    public DelegatingWebSettings(Supplier<WebSettings> settingsSupplier, Runnable onUpdate) {
        this.settingsSupplier = settingsSupplier;
        this.onUpdate = onUpdate;
    }

    /**
     * Target of the method reference used as the default callback.
     */
    private static void doNothing() {
    }

    /**
     * Reads each value from fromSettings and writes it to toSettings in a fixed order. When
     * toSettings is a DelegatingWebSettings, this first write goes through its
     * setScreenOrientationMode, so the rotation check and update callback run before any other
     * field is copied.
     */
    public static void copySettings(WebSettings fromSettings, WebSettings toSettings) {
        toSettings.setScreenOrientationMode(fromSettings.getScreenOrientationMode());
        toSettings.setJavaScriptEnabled(fromSettings.getJavaScriptEnabled());
        toSettings.setSupportMultipleWindows(fromSettings.supportMultipleWindows());
        toSettings.setJavaScriptCanOpenWindowsAutomatically(fromSettings.getJavaScriptCanOpenWindowsAutomatically());
        toSettings.setDomStorageEnabled(fromSettings.getDomStorageEnabled());
        toSettings.setAllowFileAccess(fromSettings.getAllowFileAccess());
        toSettings.setAllowContentAccess(fromSettings.getAllowContentAccess());
        toSettings.setLoadsImagesAutomatically(fromSettings.getLoadsImagesAutomatically());
        toSettings.setBlockNetworkImage(fromSettings.getBlockNetworkImage());
        toSettings.setCacheMode(fromSettings.getCacheMode());
        // The user agent is only copied when neither side has it controlled by its profile
        if (!(toSettings instanceof ProfileScopedWebSettings && ((ProfileScopedWebSettings) toSettings).isUserAgentProfileControlled())
                && !(fromSettings instanceof ProfileScopedWebSettings && ((ProfileScopedWebSettings) fromSettings).isUserAgentProfileControlled())) {
            // Example: if fromSettings is a ProfileScopedWebSettings whose user agent is profile
            // controlled, toSettings keeps its own string. Two plain WebSettings always copy it.
            toSettings.setUserAgentString(fromSettings.getUserAgentString());
        }
        toSettings.setMixedContentMode(fromSettings.getMixedContentMode());
        toSettings.setMediaPlaybackRequiresUserGesture(fromSettings.getMediaPlaybackRequiresUserGesture());
        toSettings.setBuiltInZoomControls(fromSettings.getBuiltInZoomControls());
        toSettings.setDisplayZoomControls(fromSettings.getDisplayZoomControls());
        toSettings.setSupportZoom(fromSettings.supportZoom());
        toSettings.setUseWideViewPort(fromSettings.getUseWideViewPort());
        toSettings.setLoadWithOverviewMode(fromSettings.getLoadWithOverviewMode());
        // Text zoom is only copied when both sides pass the zoom check
        if (ZoomValidator.isPageZoomOverridden(fromSettings) && ZoomValidator.isPageZoomOverridden(toSettings)) {
            // If either side fails the check, toSettings keeps whatever text zoom it already had.
            toSettings.setTextZoom(fromSettings.getTextZoom());
        }
        // Last write, so a failure in any earlier setter leaves this value uncopied.
        toSettings.setWebAuthenticationSupport(fromSettings.getWebAuthenticationSupport());
    }

    /**
     * The result comes only from ZoomValidator.isPageZoomOverridden applied to the delegate the
     * supplier returns now. Package-private, so only same-package code can ask.
     */
    boolean isProfileScoped() {
        WebSettings s = settingsSupplier.get();
        return ZoomValidator.isPageZoomOverridden(s);
    }

    /**
     * Each getter from here on fetches the delegate anew and returns its value unchanged, with no
     * check or conversion.
     */
    @Override
    public boolean getAllowContentAccess() {
        WebSettings s = settingsSupplier.get();
        return s.getAllowContentAccess();
    }

    @Override
    public boolean getAllowFileAccess() {
        WebSettings s = settingsSupplier.get();
        return s.getAllowFileAccess();
    }

    @Override
    public boolean getBlockNetworkImage() {
        WebSettings s = settingsSupplier.get();
        return s.getBlockNetworkImage();
    }

    @Override
    public boolean getBuiltInZoomControls() {
        WebSettings s = settingsSupplier.get();
        return s.getBuiltInZoomControls();
    }

    @Override
    public int getCacheMode() {
        WebSettings s = settingsSupplier.get();
        return s.getCacheMode();
    }

    @Override
    public boolean getDisplayZoomControls() {
        WebSettings s = settingsSupplier.get();
        return s.getDisplayZoomControls();
    }

    @Override
    public boolean getDomStorageEnabled() {
        WebSettings s = settingsSupplier.get();
        return s.getDomStorageEnabled();
    }

    @Override
    public boolean getJavaScriptCanOpenWindowsAutomatically() {
        WebSettings s = settingsSupplier.get();
        return s.getJavaScriptCanOpenWindowsAutomatically();
    }

    @Override
    public boolean getJavaScriptEnabled() {
        WebSettings s = settingsSupplier.get();
        return s.getJavaScriptEnabled();
    }

    @Override
    public boolean getLoadWithOverviewMode() {
        WebSettings s = settingsSupplier.get();
        return s.getLoadWithOverviewMode();
    }

    @Override
    public boolean getLoadsImagesAutomatically() {
        WebSettings s = settingsSupplier.get();
        return s.getLoadsImagesAutomatically();
    }

    @Override
    public boolean getMediaPlaybackRequiresUserGesture() {
        WebSettings s = settingsSupplier.get();
        return s.getMediaPlaybackRequiresUserGesture();
    }

    @Override
    public int getMixedContentMode() {
        WebSettings s = settingsSupplier.get();
        return s.getMixedContentMode();
    }

    @Override
    public int getScreenOrientationMode() {
        WebSettings s = settingsSupplier.get();
        return s.getScreenOrientationMode();
    }

    @Override
    public int getTextZoom() {
        WebSettings s = settingsSupplier.get();
        return s.getTextZoom();
    }

    @Override
    public boolean getUseWideViewPort() {
        WebSettings s = settingsSupplier.get();
        return s.getUseWideViewPort();
    }

    @Override
    public String getUserAgentString() {
        WebSettings s = settingsSupplier.get();
        return s.getUserAgentString();
    }

    @Override
    public int getWebAuthenticationSupport() {
        WebSettings s = settingsSupplier.get();
        return s.getWebAuthenticationSupport();
    }

    @Override
    public boolean isScreenOrientationModeSupported(int orientationMode) {
        WebSettings s = settingsSupplier.get();
        return s.isScreenOrientationModeSupported(orientationMode);
    }

    @Override
    public boolean isWebAuthenticationSupported() {
        WebSettings s = settingsSupplier.get();
        return s.isWebAuthenticationSupported();
    }

    @Override
    public void setAllowContentAccess(boolean allow) {
        WebSettings s = settingsSupplier.get();
        s.setAllowContentAccess(allow);
    }

    @Override
    public void setAllowFileAccess(boolean allow) {
        WebSettings s = settingsSupplier.get();
        s.setAllowFileAccess(allow);
    }

    @Override
    public void setBlockNetworkImage(boolean flag) {
        WebSettings s = settingsSupplier.get();
        s.setBlockNetworkImage(flag);
    }

    @Override
    public void setBuiltInZoomControls(boolean enabled) {
        WebSettings s = settingsSupplier.get();
        s.setBuiltInZoomControls(enabled);
    }

    @Override
    public void setCacheMode(int mode) {
        WebSettings s = settingsSupplier.get();
        s.setCacheMode(mode);
    }

    @Override
    public void setDisplayZoomControls(boolean enabled) {
        WebSettings s = settingsSupplier.get();
        s.setDisplayZoomControls(enabled);
    }

    @Override
    public void setDomStorageEnabled(boolean flag) {
        WebSettings s = settingsSupplier.get();
        s.setDomStorageEnabled(flag);
    }

    @Override
    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        WebSettings s = settingsSupplier.get();
        s.setJavaScriptCanOpenWindowsAutomatically(flag);
    }

    @Override
    public void setJavaScriptEnabled(boolean flag) {
        WebSettings s = settingsSupplier.get();
        s.setJavaScriptEnabled(flag);
    }

    @Override
    public void setLoadWithOverviewMode(boolean overview) {
        WebSettings s = settingsSupplier.get();
        s.setLoadWithOverviewMode(overview);
    }

    @Override
    public void setLoadsImagesAutomatically(boolean flag) {
        WebSettings s = settingsSupplier.get();
        s.setLoadsImagesAutomatically(flag);
    }

    @Override
    public void setMediaPlaybackRequiresUserGesture(boolean require) {
        WebSettings s = settingsSupplier.get();
        s.setMediaPlaybackRequiresUserGesture(require);
    }

    @Override
    public void setMixedContentMode(int mode) {
        WebSettings s = settingsSupplier.get();
        s.setMixedContentMode(mode);
    }

    @Override
    public void setScreenOrientationMode(int orientationMode) {
        RotationUtils.checkRotation(orientationMode);
        WebSettings s = settingsSupplier.get();
        s.setScreenOrientationMode(orientationMode);
        onUpdate.run();
    }

    @Override
    public void setSupportMultipleWindows(boolean enabled) {
        WebSettings s = settingsSupplier.get();
        s.setSupportMultipleWindows(enabled);
    }

    @Override
    public void setSupportZoom(boolean support) {
        WebSettings s = settingsSupplier.get();
        s.setSupportZoom(support);
    }

    @Override
    public void setTextZoom(int textZoom) {
        WebSettings s = settingsSupplier.get();
        s.setTextZoom(textZoom);
    }

    @Override
    public void setUseWideViewPort(boolean use) {
        WebSettings s = settingsSupplier.get();
        s.setUseWideViewPort(use);
    }

    @Override
    public void setUserAgentString(String userAgentString) {
        WebSettings s = settingsSupplier.get();
        s.setUserAgentString(userAgentString);
    }

    @Override
    public void setWebAuthenticationSupport(int support) {
        WebSettings s = settingsSupplier.get();
        s.setWebAuthenticationSupport(support);
    }

    @Override
    public boolean supportMultipleWindows() {
        WebSettings s = settingsSupplier.get();
        return s.supportMultipleWindows();
    }

    @Override
    public boolean supportZoom() {
        WebSettings s = settingsSupplier.get();
        return s.supportZoom();
    }
}
