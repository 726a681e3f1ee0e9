/*
 * Abstract view of one orientation request: codes for why it arose and which orientation is
 * wanted, with complete and reject to settle it.
 */
package com.melneza.webkit;

public abstract class ScreenOrientationRequest {
    /**
     * Reason codes (0 to 3) and orientation codes (0 to 7) are interleaved below and overlap in
     * value, so an int alone does not tell which set it belongs to.
     */
    public static final int REASON_LOCK = 0;
    public static final int REASON_UNLOCK = 1;

    public static final int PORTRAIT_SECONDARY = 5;

    public static final int REASON_FULLSCREEN_EXIT = 2;

    public static final int LANDSCAPE_PRIMARY = 6;

    public static final int LANDSCAPE_SECONDARY = 7;

    public static final int REASON_NAVIGATION = 3;

    public static final int NATURAL = 1;

    public static final int ANY = 0;

    public static final int LANDSCAPE = 3;

    public static final int PORTRAIT = 2;

    public static final int PORTRAIT_PRIMARY = 4;

    public abstract long getRequestId();

    public abstract int getReason();

    public abstract int getOrientation();

    public abstract int getTargetOrientation();

    public abstract int getTargetAngle();

    public abstract boolean isPending();

    public abstract void complete();

    public abstract void reject();
}
