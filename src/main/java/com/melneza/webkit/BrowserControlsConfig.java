package com.melneza.webkit;


/** Configuration of the browser controls shown on top/bottom of web views.
 *
 * <p>This class defines the maximum and minimum height of the top and bottom controls,
 * and whether the viewport is shrunk to accommodate them.
 */
public final class BrowserControlsConfig {
    private static final short[] encodedShorts = { 2638, 2665, 2673, 2662, 2667, 2670, 2659, 2599, 2661, 2677, 2664, 2672, 2676, 2658, 2677, 2599, 2660, 2664, 2665, 2675, 2677, 2664, 2667, 2676, 2599, 2671, 2658, 2670, 2656, 2671, 2675, 2676 };
    private final int topHeight;
    private final int topMinHeight;
    private final int bottomHeight;
    private final int bottomMinHeight;
    private final boolean shrinkViewport;

    /**
     * Creates configuration.
     * @param topHeight - total height of top controls at maximum extent.
     * @param topMinHeight - minimum height of top controls, at most topHeight.
     * @param bottomHeight - total height of bottom controls at maximum extent.
     * @param bottomMinHeight - minimum height of bottom controls, at most bottomHeight.
     * @param shrinkViewport - if the viewport dimensions will be shrunk to accommodate for the browser controls.
     * @throws IllegalArgumentException - if a height is negative, a minimum height exceeds its height,
     * or the sum of both heights does not fit in an int.
     */
    public BrowserControlsConfig(int topHeight, int topMinHeight, int bottomHeight, int bottomMinHeight, boolean shrinkViewport) {
        // Every check runs before any field is set and throws the same message, so an instance
        // exists only when 0 <= min <= height holds for top and bottom.
        if (topHeight < 0) throw new IllegalArgumentException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedShorts, 0, 32, 2567));
        // Equal values pass: topHeight 50 with topMinHeight 50 is accepted, topMinHeight 51 is
        // rejected.
        if (topMinHeight < 0 || topHeight < topMinHeight) throw new IllegalArgumentException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedShorts, 0, 32, 2567));
        if (bottomHeight < 0) throw new IllegalArgumentException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedShorts, 0, 32, 2567));
        if (bottomMinHeight < 0 || bottomHeight < bottomMinHeight) throw new IllegalArgumentException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedShorts, 0, 32, 2567));
        // The sum is computed in long so it cannot wrap to a negative int. For example,
        // 1,500,000,000 + 1,500,000,000 = 3,000,000,000, which exceeds Integer.MAX_VALUE and is
        // rejected. The check is skipped when either height is zero, since the sum is then the
        // other height, already known to be in range.
        if (bottomHeight > 0 && topHeight > 0) {
            if((long)topHeight + (long)bottomHeight > (long)Integer.MAX_VALUE)
                throw new IllegalArgumentException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedShorts, 0, 32, 2567));
        }
        this.topHeight = topHeight;
        this.topMinHeight = topMinHeight;
        this.bottomHeight = bottomHeight;
        this.bottomMinHeight = bottomMinHeight;
        this.shrinkViewport = shrinkViewport;
    }

    /**
     * Top control maximum height.
     */
    public int getTopHeight() {
        return this.topHeight;
    }

    /**
     * Top control minimum height.
     */
    public int getTopMinHeight() {
        return this.topMinHeight;
    }

    /**
     * Bottom control maximum height.
     */
    public int getBottomHeight() {
        return this.bottomHeight;
    }

    /**
     * Bottom control minimum height.
     */
    public int getBottomMinHeight() {
        return this.bottomMinHeight;
    }

    /**
     * If view port shrinking is enabled.
     */
    public boolean isViewportShrinkingEnabled() {
        return this.shrinkViewport;
    }
}
