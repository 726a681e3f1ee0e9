/*
 * Checks PendingScreenOrientationRequest. Its constructor validates the id, orientation, target
 * and reason, and the request yields a target angle. It settles once through its Completion, after
 * which reject and cancel have no effect. The check runnable records each time the request runs
 * it.
 */
package com.melneza.webkit.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PendingScreenOrientationRequestTest {
    private final List<String> calls = new ArrayList<>();
    private final PendingScreenOrientationRequest.Completion completion =
            new PendingScreenOrientationRequest.Completion() {
                @Override
                public void complete() {
                    calls.add("complete");
                }

                @Override
                public void reject() {
                    calls.add("reject");
                }
            };

    /**
     * Arguments are id, orientation, target and reason, then the check runnable and the
     * completion.
     */
    private PendingScreenOrientationRequest request(long id, int orientation, int target, int reason) {
        return new PendingScreenOrientationRequest(id, orientation, target, reason, () -> calls.add("check"), completion);
    }

    @Test
    public void completesOnceAndReportsItsTarget() {
        PendingScreenOrientationRequest request = request(7, 2, 5, 0);
        assertEquals(180, request.getTargetAngle());
        assertTrue(request.isPending());
        request.complete();
        request.reject();
        assertFalse(request.isPending());
        assertFalse(request.cancel());
        // Six checks surround a single complete; the later reject reaches no completion method and
        // cancel returns false.
        assertEquals(List.of("check", "check", "check", "complete", "check", "check", "check"), calls);
    }

    @Test
    public void constructorRejectsUnmatchedRequests() {
        // Id 0 and reason 4 are refused outright; the other cases are pairings the constructor
        // will not match.
        assertThrows(IllegalArgumentException.class, () -> request(0, 2, 5, 0));
        assertThrows(IllegalArgumentException.class, () -> request(1, 2, 5, 4));
        assertThrows(IllegalArgumentException.class, () -> request(1, 2, 6, 0));
        assertThrows(IllegalArgumentException.class, () -> request(1, 2, 4, 1));
        assertThrows(IllegalArgumentException.class, () -> request(1, 0, 9, 0));
        // Target 4 with reason 1 is refused for orientation 2 but accepted for orientation 1,
        // where it gives angle 0.
        assertEquals(0, request(1, 1, 4, 1).getTargetAngle());
    }
}
