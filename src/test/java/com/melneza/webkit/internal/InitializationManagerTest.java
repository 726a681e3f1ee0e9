/*
 * Exercises InitializationManager's session life cycle: initialize starts a session, joins the
 * running one, refuses, or replays a cached result. How the running session ends (success, failure
 * with a recovery action, or a kernel update) sets the state that the next initialize call reads.
 * Callbacks and the manager's own listener all append to one events list. Nothing idles a looper,
 * so every notice is recorded before the call that caused it returns.
 */
package com.melneza.webkit.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.melneza.webkit.DirectExecutor;
import com.melneza.webkit.EngineInfo;
import com.melneza.webkit.EngineMode;
import com.melneza.webkit.EngineType;
import com.melneza.webkit.InitializationCallback;
import com.melneza.webkit.InitializationError;
import com.melneza.webkit.InitializationFailure;
import com.melneza.webkit.InitializationProgress;
import com.melneza.webkit.InitializationResult;
import com.melneza.webkit.InitializationState;
import com.melneza.webkit.XbsConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitializationManagerTest {
    private final List<Object> events = new ArrayList<>();
    /**
     * The third constructor argument also appends to events, so the expected lists below hold
     * whatever reaches it too.
     */
    private final InitializationManager manager =
            new InitializationManager(new Object(), new DirectExecutor(), events::add);
    private final XbsConfig config = new XbsConfig(EngineMode.AUTO);

    /**
     * Records the stage for each progress notice, the result on success and the failure kind on
     * failure, so a single list shows their order.
     */
    private final InitializationCallback callback = new InitializationCallback() {
        @Override
        public void onProgress(InitializationProgress progress) {
            events.add(progress.getStage());
        }

        @Override
        public void onSuccess(InitializationResult result) {
            events.add(result);
        }

        @Override
        public void onFailure(InitializationError error) {
            events.add(error.getFailure());
        }
    };

    /**
     * Only the recovery action varies, because the tests read just the state that action leads to;
     * failure kind and stage are fixed.
     */
    private static InitializationError error(InitializationError.RecoveryAction action) {
        return new InitializationError(InitializationFailure.NATIVE_LOAD_FAILED,
                InitializationProgress.Stage.VALIDATING_CONFIGURATION, action, null);
    }

    @Test
    public void sessionSucceedsAndLaterCallsGetTheCachedResult() {
        InitializationManager.InitializationOutcome first = manager.initialize(config, callback, false);
        assertTrue(first.created);
        assertEquals(InitializationState.INITIALIZING, manager.getState());
        // With the last argument false, a second call while a session runs is refused, and its
        // callback gets onFailure with INITIALIZATION_IN_PROGRESS, the first entry in events.
        InitializationManager.InitializationOutcome busy = manager.initialize(config, callback, false);
        assertEquals(InitializationFailure.INITIALIZATION_IN_PROGRESS, busy.error.getFailure());
        // With true, the call joins the running session instead: the same session comes back,
        // created is false, and this callback is added to those notified.
        InitializationManager.InitializationOutcome joined = manager.initialize(config, callback, true);
        assertSame(first.session, joined.session);
        assertFalse(joined.created);

        // Published once but recorded twice, because the first and the joined callback both hear
        // it.
        manager.publishStage(first.session, InitializationProgress.Stage.VALIDATING_CONFIGURATION);
        InitializationResult result = new InitializationResult(
                new EngineInfo(EngineType.SYSTEM, "1", "2", "3"), InitializationFailure.NONE, null);
        assertTrue(manager.succeedSession(first.session, result));
        // A session that has succeeded has ended, so a later failSession returns false and sends
        // nothing.
        assertFalse(manager.failSession(first.session, error(InitializationError.RecoveryAction.RETRY)));
        assertFalse(result.isFallback());
        // Worked sequence: the refusal, then the stage once for each of the two callbacks, then
        // the result once for each of them.
        assertEquals(List.of(InitializationFailure.INITIALIZATION_IN_PROGRESS,
                InitializationProgress.Stage.VALIDATING_CONFIGURATION,
                InitializationProgress.Stage.VALIDATING_CONFIGURATION, result, result), events);

        // After success no session is created; the cached result is returned and handed straight
        // to the callback, which makes it the last event.
        InitializationManager.InitializationOutcome cached = manager.initialize(config, callback, false);
        assertSame(result, cached.result);
        assertNull(cached.session);
        assertSame(result, events.get(events.size() - 1));
    }

    @Test
    public void failureRecoveryDecidesWhetherANewSessionMayStart() {
        InitializationManager.InitializationOutcome first = manager.initialize(config, callback, false);
        // RETRY leaves the manager in FAILED_RETRYABLE, which lets the next initialize start a
        // fresh session.
        manager.failSession(first.session, error(InitializationError.RecoveryAction.RETRY));
        assertEquals(InitializationState.FAILED_RETRYABLE, manager.getState());
        InitializationManager.InitializationOutcome retry = manager.initialize(config, callback, false);
        assertTrue(retry.created);

        // RESTART_PROCESS instead makes the state RESTART_REQUIRED, and from then on initialize
        // returns that failure without a session.
        manager.failSession(retry.session, error(InitializationError.RecoveryAction.RESTART_PROCESS));
        assertEquals(InitializationState.RESTART_REQUIRED, manager.getState());
        InitializationManager.InitializationOutcome after = manager.initialize(config, callback, false);
        assertEquals(InitializationFailure.RESTART_REQUIRED, after.error.getFailure());
    }

    @Test
    public void terminalKernelUpdateEndsTheSessionOnce() {
        List<String> notices = new ArrayList<>();
        // onProgress is not overridden, so only the kernel update, success and failure notices can
        // land in notices.
        InitializationCallback updates = new InitializationCallback() {
            @Override
            public void onKernelUpdateRequired() {
                notices.add("update");
            }

            @Override
            public void onSuccess(InitializationResult result) {
                notices.add("success");
            }

            @Override
            public void onFailure(InitializationError error) {
                notices.add("failure");
            }
        };
        InitializationManager.InitializationOutcome first = manager.initialize(config, updates, false);
        // A non-terminal request notifies and keeps the session open, and a terminal one notifies
        // and ends it. Any request after that returns false without notifying, and neither success
        // nor failure is ever sent.
        assertTrue(manager.requireKernelUpdate(first.session, false));
        assertTrue(manager.requireKernelUpdate(first.session, true));
        assertFalse(manager.requireKernelUpdate(first.session, true));
        assertEquals(InitializationState.KERNEL_UPDATE_REQUIRED, manager.getState());
        assertEquals(List.of("update", "update"), notices);
    }
}
