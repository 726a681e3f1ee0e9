/*
 * Carries four independent on/off flags for a profile in an immutable value object, with equality
 * and a compact hash over all four.
 */
package com.melneza.webkit;

import lombok.RequiredArgsConstructor;

/**
 * Browser-noise control flags of a profile.
 */
@RequiredArgsConstructor
public final class ProfileNoiseSettings {
    /**
     * Lombok's generated constructor takes the fields in declaration order: canvas, webgl,
     * audioContext, clientRects.
     */
    private final boolean canvas;
    private final boolean webgl;
    private final boolean audioContext;
    private final boolean clientRects;
    public static ProfileNoiseSettings disabled() {
        return new ProfileNoiseSettings(false, false, false, false);
    }
    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof ProfileNoiseSettings)) {
            return false;
        }
        ProfileNoiseSettings settings = (ProfileNoiseSettings) o;
        return canvas == settings.canvas
                && webgl == settings.webgl
                && audioContext == settings.audioContext
                && clientRects == settings.clientRects;
    }
    // One bit per flag
    @Override
    public int hashCode()
    {
        // Each of the 16 combinations maps to a distinct value from 0 to 15, so objects that are
        // equal always hash alike. For example, canvas and audioContext set give 1 | 4 = 5.
        return (canvas ? 1 : 0) | (webgl ? 2 : 0) | (audioContext ? 4 : 0) | (clientRects ? 8 : 0);
    }
    public boolean isAudioContextEnabled()
    {
        return audioContext;
    }
    public boolean isCanvasEnabled()
    {
        return canvas;
    }
    public boolean isClientRectsEnabled()
    {
        return clientRects;
    }
    public boolean isWebglEnabled()
    {
        return webgl;
    }

}
