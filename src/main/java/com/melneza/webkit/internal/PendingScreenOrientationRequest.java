/*
 * Holds one screen orientation request until complete or reject resolves it, forwarding to the
 * supplied Completion only if the request was still pending. The constructor checks id, reason and
 * the orientation/target pairing before storing anything. Getters such as getOrientation, and
 * cancel, run checkThread before touching state. cancel clears the pending flag and reports
 * whether it was set, and complete and reject are built on it, so after the first of cancel,
 * complete or reject succeeds, later calls do nothing.
 */
package com.melneza.webkit.internal;

import com.melneza.webkit.ScreenOrientationRequest;
import com.melneza.webkit.StringUtils;

import java.util.Objects;



public final class PendingScreenOrientationRequest extends ScreenOrientationRequest {
    /**
     * At most one of these runs per request, from whichever of complete or reject first finds the
     * request pending.
     */
    public interface Completion {
        void complete();

        void reject();
    }

    public static final long TIMEOUT_MILLIS = 30_000L;

    /**
     * Packed message text; each use passes an offset, a length and a key to a decoder to get one
     * message.
     */
    private static final short[] encodedStrings = {1038, 1029, 1032, 1038, 1030, 1081, 1029, 1055, 1032, 1036, 1033,
            2840, 2836, 2838, 2827, 2839, 2846, 2831, 2834, 2836, 2837, 1896, 1885, 1870, 1883, 1881, 1864, 1820, 1880,
            1875, 1881, 1871, 1820, 1874, 1875, 1864, 1820, 1873, 1885, 1864, 1887, 1876, 1820, 1864, 1876, 1881, 1820,
            1870, 1881, 1869, 1865, 1881, 1871, 1864, 1881, 1880, 1820, 1875, 1870, 1877, 1881, 1874, 1864, 1885, 1864,
            1877, 1875, 1874, 2869, 2830, 2827, 2830, 2831, 2839, 2830, 2880, 2831, 2834, 2825, 2821, 2830, 2836, 2817,
            2836, 2825, 2831, 2830, 2880, 2834, 2821, 2833, 2837, 2821, 2835, 2836, 2880, 2834, 2821, 2817, 2835, 2831,
            2830, 1516, 1499, 1487, 1483, 1499, 1485, 1482, 1438, 1495, 1498, 1438, 1491, 1483, 1485, 1482, 1438, 1500,
            1499, 1438, 1486, 1489, 1485, 1495, 1482, 1495, 1480, 1499};

    /**
     * Run at the start of the getters and cancel, before any state is read or changed.
     */
    private final Runnable checkThread;

    private final Completion completion;

    private final int orientation;

    private final int target;

    private final long id;

    private final int reason;

    /**
     * Starts true; only cancel sets it to false, and nothing sets it back.
     */
    private boolean pending = true;

    public PendingScreenOrientationRequest(final long id, final int orientation,
            final int target, final int reason, final Runnable checkThread,
            final Completion completion) {
        // Ids must be positive, so 0 and negative values are refused.
        if (id <= 0L) {
            throw new IllegalArgumentException(com.melneza.webkit.internal.chromium.StringDecoder.decode(PendingScreenOrientationRequest.encodedStrings,
                    102, 27, 1470));
        }
        // Only reasons 0 to 3 inclusive are accepted.
        if (reason < 0 || reason > 3) {
            throw new IllegalArgumentException(com.melneza.webkit.internal.chromium.StringDecoder.decode(PendingScreenOrientationRequest.encodedStrings,
                    68, 34, 2912));
        }
        // Any reason other than 0 only accepts orientation 1 with target 4.
        if (!RotationUtils.matchesRotation(orientation, target)
                || reason != 0 && (orientation != 1 || target != 4)) {
            // Thrown when RotationUtils.matchesRotation rejects the pair, or when a non-zero
            // reason comes with anything but orientation 1 and target 4; for example, reason 2
            // with orientation 1 and target 3 fails here.
            throw new IllegalArgumentException(StringUtils.decodeShorts(PendingScreenOrientationRequest.encodedStrings,
                    21, 47, 1852));
        }

        this.id = id;
        this.orientation = orientation;
        this.target = target;
        this.reason = reason;
        // A null guard or callback fails here at construction instead of at first use.
        this.checkThread = Objects.requireNonNull(checkThread,
                com.melneza.webkit.internal.chromium.StringDecoder.decode(PendingScreenOrientationRequest.encodedStrings, 0, 11, 1133));
        this.completion = Objects.requireNonNull(completion,
                com.melneza.webkit.internal.chromium.StringDecoder.decode(PendingScreenOrientationRequest.encodedStrings, 11, 10, 2939));
    }

    /**
     * Returns true only for the call that moves the request out of pending, so repeated calls
     * return false.
     */
    public boolean cancel() {
        checkThread.run();
        final boolean wasPending = pending;
        // The trace runs 1616 to 49; if the request was not pending it goes to 1709, then 204, and
        // returns false, and otherwise it goes to 1678, then 239, clears the flag and returns
        // true.
        int state = 1616;
        while (true) {
            state ^= 0x661;
            switch (state) {
            default:
                continue;
            case 204:
                return false;
            case 239:
                pending = false;
                return true;
            case 49:
                if (!wasPending) {
                    state = 1709;
                    continue;
                }
                //$FALL-THROUGH$
            case 14:
                state = 1678;
                continue;
            }
        }
    }

    @Override
    public void complete() {
        // The flag is cleared through cancel before the callback runs, so a second complete, or a
        // complete after reject, sees false.
        final boolean wasPending = cancel();
        // If the request was pending, the states go 49, 1709, 204 and call completion.complete; if
        // not, they go 49, 1678, 239 and return without calling it.
        int state = 1616;
        while (true) {
            state ^= 0x661;
            switch (state) {
            default:
                continue;
            case 204:
                completion.complete();
                return;
            case 239:
                return;
            case 49:
                if (wasPending) {
                    state = 1709;
                    continue;
                }
                //$FALL-THROUGH$
            case 14:
                state = 1678;
                continue;
            }
        }
    }

    @Override
    public int getOrientation() {
        checkThread.run();
        return orientation;
    }

    @Override
    public int getReason() {
        checkThread.run();
        return reason;
    }

    @Override
    public long getRequestId() {
        checkThread.run();
        return id;
    }

    @Override
    public int getTargetAngle() {
        // Steps are picked by StringDecoder.hashOf of the marker each branch sets; retVal is only
        // ever changed by RotationUtils.degreesFor applied to target.
        Runnable then = null;
        String nextWhen = "\u06e0\u06e0\u06e8";
        int realOrientation = 0;
        int retVal = 0;

        while (true) {
            switch (com.melneza.webkit.internal.chromium.StringDecoder.hashOf(nextWhen)) {
            case 1746756:
                retVal = RotationUtils.degreesFor(realOrientation);
                nextWhen = "\u06e4\u06e1\u06e3";
                break;
            case 1750626:
                then.run();
                nextWhen = "\u06e5\u06e4\u06e3";
                break;
            case 1751558:
                return retVal;
            case 1752612:
                realOrientation = target;
                nextWhen = "\u06df\u06e1\u06e6";
                break;
            default:
                then = checkThread;
                nextWhen = "\u06e3\u06e2\u06e1";
                break;
            }
        }

    }

    @Override
    public int getTargetOrientation() {
        checkThread.run();
        return target;
    }

    @Override
    public boolean isPending() {
        checkThread.run();
        return pending;
    }

    @Override
    public void reject() {
        // Mirrors complete: cancel decides, and only a request that was still pending reaches
        // completion.reject through states 49, 1709 and 204.
        final boolean wasPending = cancel();
        int state = 1616;
        while (true) {
            state ^= 0x661;
            switch (state) {
            default:
                continue;
            case 204:
                completion.reject();
                return;
            case 239:
                return;
            case 49:
                if (wasPending) {
                    state = 1709;
                    continue;
                }
                //$FALL-THROUGH$
            case 14:
                state = 1678;
                continue;
            }
        }
    }
}
