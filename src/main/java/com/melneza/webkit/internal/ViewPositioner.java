/*
 * Keeps an Android View shifted by a target offset from a recorded base position, and reports
 * requested moves to a listener. attach stores the view and the offsets, reads the view's left and
 * top as the base, and applies the offsets. moveTo replaces the offsets, reapplies them and
 * notifies the listener, and captureOriginalPosition re-reads the base from the view's current
 * position. applyOffsets and captureOriginalPosition do nothing while targetView is null, which is
 * the state after detach and before the first attach.
 */
package com.melneza.webkit.internal;

import android.view.View;


public final class ViewPositioner {

    /**
     * Receives the left and top values passed to moveTo.
     */
    public interface PositionListener {
        void onPositionChanged(int left, int top);
    }

    private final PositionListener listener;
    private View targetView;
    /**
     * Base position: the view's left and top as read at attach or captureOriginalPosition.
     */
    private int originalLeft;
    private int originalTop;
    /**
     * Offset added to the base; applyOffsets places the view at base plus this offset.
     */
    private int targetLeft;
    private int targetTop;

    public ViewPositioner(PositionListener listener) {
        this.listener = listener;
    }

    /**
     * Each pass hashes next with StringDecoder.hashOf and runs the matching case. Each case does
     * one assignment or call and names the following step, until the case that returns. Across its
     * cases it stores the view and offsets, reads the view's left and top into the base fields,
     * and calls applyOffsets.
     */
    public void attach(View view, int left, int top) {
        int capturedTop = 0;
        String next = "\u06e0\u06df\u06e0";
        int capturedLeft = 0;
        while (true) {
            switch (com.melneza.webkit.internal.chromium.StringDecoder.hashOf(next)) {
                case 1747649:
                    this.targetView = view;
                    next = "\u06e4\u06e7";
                    break;
                case 1747655:
                    applyOffsets();
                    next = "\u06e6\u06e5\u06e2";
                    break;
                case 1747904:
                    this.targetLeft = left;
                    next = "\u06e3\u06e0\u06e0";
                    break;
                case 1749602:
                    this.originalTop = capturedTop;
                    next = "\u06e0\u06e7\u06e7";
                    break;
                case 1749795:
                    this.originalLeft = capturedLeft;
                    next = "\u06e5\u06e2\u06e4";
                    break;
                case 1750563:
                    this.targetTop = top;
                    next = "\u06e0\u06df\u06e6";
                    break;
                case 1752551:
                    capturedTop = view.getTop();
                    next = "\u06e2\u06e0\u06e0";
                    break;
                case 1753603:
                    return;
                default:
                    capturedLeft = view.getLeft();
                    next = "\u06e2\u06e6\u06e7";
                    break;
            }
        }
    }

    /**
     * Re-reads the base from wherever the view currently sits, then reapplies the offsets. With no
     * view attached, the phase goes from 1709 to 204 and the method returns unchanged.
     */
    public void captureOriginalPosition() {
        int phase = 1616;
        while (true) {
            phase ^= 1633;
            if (phase != 14) {
                if (phase != 49) {
                    if (phase != 204) {
                        if (phase != 239) {
                            continue;
                        }
                        originalLeft = this.targetView.getLeft();
                        originalTop = this.targetView.getTop();
                        applyOffsets();
                    }
                    return;
                }
                if (this.targetView == null) {
                    phase = 1709;
                    continue;
                }
            }
            phase = 1678;
        }
    }

    /**
     * The listener gets the requested left and top, not the view's resulting coordinates. It is
     * called even when no view is attached, since only applyOffsets checks targetView for null.
     */
    public void moveTo(int left, int top) {
        PositionListener positionListener = null;
        String next = "\u06e0\u06df\u06e5";
        while (true) {
            switch (com.melneza.webkit.internal.chromium.StringDecoder.hashOf(next)) {
                case 1747654:
                    this.targetLeft = left;
                    next = "\u06e0\u06e2\u06e6";
                    break;
                case 1747748:
                    this.targetTop = top;
                    next = "\u06e1\u06e3\u06e1";
                    break;
                case 1747935:
                    return;
                case 1748735:
                    applyOffsets();
                    next = "\u06e1\u06df\u06e8";
                    break;
                case 1751748:
                    positionListener.onPositionChanged(left, top);
                    next = "\u06e0\u06e8\u06e7";
                    break;
                default:
                    positionListener = this.listener;
                    next = "\u06e4\u06e7\u06e7";
                    break;
            }
        }
    }

    /**
     * Base and offset fields are kept, so a later attach overwrites them, while moveTo still
     * records offsets and notifies the listener.
     */
    public void detach() {
        this.targetView = null;
    }

    // Moves the attached view to its original position plus the target offsets.
    private void applyOffsets() {
        // The shift is measured from the view's current position, so repeated calls don't build
        // up: base left 10, offset 5 and current left 12 give offsetLeftAndRight(3), which moves
        // the view to 15.
        int phase = 1616;
        while (true) {
            phase ^= 1633;
            if (phase != 14) {
                if (phase != 49) {
                    if (phase != 204) {
                        if (phase != 239) {
                            continue;
                        }
                        this.targetView.offsetLeftAndRight(this.originalLeft + this.targetLeft - this.targetView.getLeft());
                        this.targetView.offsetTopAndBottom(this.originalTop + this.targetTop - this.targetView.getTop());
                    }
                    return;
                }
                // Without a view, the phase becomes 1709 and then 204, and the method returns
                // without touching anything.
                if (this.targetView == null) {
                    phase = 1709;
                    continue;
                }
            }
            phase = 1678;
        }
    }
}
