package com.melneza.webkit.internal;

import android.graphics.Bitmap;

/**
 * Interface fields are implicitly public static final, so these constants are compiled into each
 * caller. Changing a value means recompiling the code that uses it.
 */
public interface BrowserControlsBackend {
    /**
     * BOTH is 0, so an int that was never assigned reads as BOTH.
     */
    int BOTH = 0x00000000;

    int SHOWN = 0x00000001;

    int HIDDEN = 0x00000002;

    /**
     * getContractVersion() reports the version at run time. This constant is fixed into each
     * caller when that caller is compiled.
     */
    int CONTRACT_VERSION = 2;

    /**
     * Returns whether the controls are supported.
     */
    boolean isSupported();

    /**
     * Returns the contract version in use.
     */
    int getContractVersion();

    /**
     * Sets the listener for controls events.
     *
     * @param listener change listener.
     */
    void setListener(Listener listener);

    /**
     * Configure the controls.
     */
    void configure(long frameCompositionSessionId, int topHeight, int bottomHeight, int topMinHeight,
            int bottomMinHeight, int topMaxHeight, int bottomMaxHeight,
            boolean scrollingControlsMinHeight, int browserAnimation, int bottomToolbarDirection,
            boolean attached);

    /**
     * Disable the controls.
     */
    void disable(long frameCompositionSessionId);

    /**
     * Update the state of the controls.
     */
    void updateState(
            long frameCompositionSessionId, int topOffset, int bottomOffset, boolean animation);

    /**
     * Update the controls resources.
     */
    void updateResources(long frameCompositionSessionId, long resourceId, Bitmap topBitmap,
            Bitmap bottomBitmap);

    /** Listener for events happening around the controls. */
    interface Listener {
        /**
         * Callback on resources required.
         */
        void onResourcesRequired(long frameCompositionSessionId);

        /**
         * Callback on error.
         */
        void onError(long frameCompositionSessionId, String message);

        /**
         * Callback when control surface cannot be obtained.
         */
        void onSurfaceUnavailable(long nativeId);

        /**
         * Callback when a frame was received.
         */
        void onFrameAdopted(long frameCompositionSessionId,
                long imageTemplateResourceId,
                long imageTemplateRendererId,
                long frameResourceId,
                long frameRendererId,
                int width,
                int height,
                float scaleX,
                float scaleY);
    };
}
