/*
 * Tracks one shared initialization lifecycle under a caller-supplied lock and fans its outcome out
 * to every callback that asked for it. Each initialize call fails fast, completes at once from a
 * cached result, joins the running session, or starts a new session whose driver is told through
 * the created flag. That driver then reports stages with publishStage and ends the session once,
 * with succeedSession, failSession or a terminal requireKernelUpdate. The state and session fields
 * change only under the lock, while all callbacks run later as executor tasks. A per-handle
 * completed flag lets each handle receive at most one terminal notification.
 */
package com.melneza.webkit.internal;

import com.melneza.webkit.InitializationCallback;
import com.melneza.webkit.InitializationError;
import com.melneza.webkit.InitializationFailure;
import com.melneza.webkit.InitializationHandle;
import com.melneza.webkit.InitializationProgress;
import com.melneza.webkit.InitializationResult;
import com.melneza.webkit.InitializationState;
import com.melneza.webkit.XbsConfig;
import com.melneza.webkit.internal.chromium.PackedStringDecoder;
import com.melneza.webkit.internal.system.StringDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;


/**
 * Внутренний state manager для initialization lifecycle. Гарантирует fail-fast conflict semantics.
 */
public final class InitializationManager {

    /**
     * Each decoder call below reads its own slice of this array by start and length, and the
     * slices follow one another: 0+9=9, 9+37=46, 46+50=96 and 96+57=153.
     */
    private static final short[] encodedStrings = {488, 511, 491, 495, 511, 489, 494, 511, 510, 2947, 2980, 2979, 3006,
            2979, 2987, 2982, 2979, 2992, 2987, 3006, 2979, 2981, 2980, 3050, 2979, 3001, 3050, 2987, 2982, 3000, 2991,
            2987, 2990, 2995, 3050, 2979, 2980, 3050, 3002, 3000, 2981, 2989, 3000, 2991, 3001, 3001, 3106, 3139, 3079,
            3082, 3077, 3077, 3078, 3089, 3078, 3085, 3095, 3139, 3091, 3089, 3084, 3072, 3078, 3088, 3088, 3139, 3072,
            3084, 3085, 3077, 3082, 3076, 3094, 3089, 3074, 3095, 3082, 3084, 3085, 3139, 3082, 3088, 3139, 3074, 3087,
            3089, 3078, 3074, 3079, 3098, 3139, 3077, 3082, 3099, 3078, 3079, 275, 317, 298, 310, 317, 308, 376, 317,
            288, 317, 315, 301, 300, 305, 311, 310, 376, 315, 313, 310, 310, 311, 300, 376, 314, 317, 376, 299, 313,
            318, 317, 308, 289, 376, 298, 317, 300, 298, 305, 317, 316, 376, 305, 310, 376, 300, 304, 305, 299, 376,
            296, 298, 311, 315, 317, 299, 299, 2425, 2389, 2390, 2398, 2330, 2396, 2395, 2390, 2390, 2392, 2395, 2393,
            2385, 2330, 2376, 2399, 2379, 2383, 2387, 2376, 2399, 2377, 2330, 2395, 2330, 2376, 2399, 2395, 2398, 2371,
            2330, 2376, 2383, 2388, 2382, 2387, 2391, 2399};

    /**
     * One attempt at initialization; stage, handles and finished are changed only while the
     * manager's lock is held.
     */
    public static final class InitializationSession {
        public final XbsConfig config;
        private InitializationProgress.Stage stage =
                InitializationProgress.Stage.VALIDATING_CONFIGURATION;
        private final List<CallbackHandle> handles = new ArrayList<>();
        /**
         * Set once the session ends, after which publishStage, failSession, succeedSession and
         * requireKernelUpdate ignore it.
         */
        private boolean finished;

        private InitializationSession(XbsConfig config) {
            this.config = config;
        }
    }

    /**
     * Per-caller delivery slot; completed guards the single terminal callback, and callbackRef is
     * cleared on delivery or detach.
     */
    static final class CallbackHandle implements InitializationHandle {
        final AtomicReference<InitializationCallback> callbackRef;
        final AtomicBoolean completed = new AtomicBoolean();

        CallbackHandle(InitializationCallback callback) {
            this.callbackRef = new AtomicReference<>(callback);
        }

        @Override
        public void detach() {
            // After detach, pending completion and progress tasks find a null callback and deliver
            // nothing, but a completion still sets completed.
            callbackRef.set(null);
        }
    }

    /**
     * created is true only for the caller that opened a new session and must drive it; session is
     * null whenever the call did not open or join one.
     */
    public static final class InitializationOutcome {
        public final InitializationSession session;
        public final boolean created;
        public final InitializationHandle handle;
        public final InitializationResult result;
        public final InitializationError error;

        private InitializationOutcome(InitializationSession session,
                                      boolean created,
                                      InitializationHandle handle,
                                      InitializationResult result,
                                      InitializationError error) {
            this.session = session;
            this.created = created;
            this.handle = handle;
            this.result = result;
            this.error = error;
        }
    }

    private final Object lock;
    private final Executor executor;
    private final Consumer<RuntimeException> exceptionHandler;

    private XbsConfig config;
    private InitializationSession session;

    private InitializationState state = InitializationState.UNINITIALIZED;
    private InitializationResult result;
    private InitializationError error;

    public InitializationManager(Object lock,
                                 Executor executor,
                                 Consumer<RuntimeException> exceptionHandler) {
        this.lock = Objects.requireNonNull(lock);
        this.executor = Objects.requireNonNull(executor);
        this.exceptionHandler = Objects.requireNonNull(exceptionHandler);
    }

    public InitializationOutcome initialize(XbsConfig config,
                                            InitializationCallback callback,
                                            boolean blocking) {
        // A null config throws before the lock is taken, so no state changes.
        Objects.requireNonNull(config, StringDecoder.decodeShorts(encodedStrings, 0, 9, 410));

        synchronized (lock) {
            // без blocking повторный вызов во время initialization сразу завершается ошибкой
            if (state == InitializationState.INITIALIZING && !blocking) {
                // With blocking true the call skips this rejection and, if the config matches,
                // joins the running session further down.
                return failedOutcome(callback, createError(
                        InitializationFailure.INITIALIZATION_IN_PROGRESS,
                        InitializationError.RecoveryAction.RETRY,
                        PackedStringDecoder.decode(encodedStrings, 9, 37, 3018)
                ));
            }

            // this.config is never reset to null in this class, so once any config has been
            // accepted every later call with an unequal config is rejected, whatever the state.
            // This check runs before the restart check, so a differing config reports a conflict
            // even when a restart is required.
            if (this.config != null && !this.config.equals(config)) {
                return failedOutcome(callback, createError(
                        InitializationFailure.CONFIGURATION_CONFLICT,
                        InitializationError.RecoveryAction.FIX_CONFIGURATION,
                        com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 46, 50, 3171)
                ));
            }

            if (state == InitializationState.RESTART_REQUIRED) {
                return failedOutcome(callback, createError(
                        InitializationFailure.RESTART_REQUIRED,
                        InitializationError.RecoveryAction.RESTART_PROCESS,
                        com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 96, 57, 344)
                ));
            }

            // The handle is created only after all rejections, which build their own handles
            // through failedOutcome.
            CallbackHandle handle = new CallbackHandle(callback);
            if (state == InitializationState.READY) {
                // The cached result is delivered asynchronously like every other outcome, and no
                // session is returned because none is running.
                postCompletion(handle, result, null);
                return new InitializationOutcome(null, false, handle, result, null);
            }

            // присоединение к уже идущей session
            if (state == InitializationState.INITIALIZING) {
                session.handles.add(handle);
                return new InitializationOutcome(session, false, handle, null, null);
            }

            // Reached from UNINITIALIZED, FAILED_RETRYABLE or KERNEL_UPDATE_REQUIRED, where a new
            // attempt starts with the same or a first config and clears the previous result and
            // error.
            this.config = config;
            this.result = null;
            this.error = null;
            this.session = new InitializationSession(config);
            this.session.handles.add(handle);
            this.state = InitializationState.INITIALIZING;
            return new InitializationOutcome(session, true, handle, null, null);
        }
    }

    /**
     * Lets callers outside initialize hand a ready-made error to a callback through the same
     * asynchronous path.
     */
    public InitializationHandle attachFailure(InitializationCallback callback,
                                              InitializationError error) {
        synchronized (lock) {
            return failedOutcome(callback, error).handle;
        }
    }

    public XbsConfig getConfig() {
        synchronized (lock) {
            return config;
        }
    }

    /**
     * Replaces the cached result only after success; calling it in any other state throws without
     * changing anything.
     */
    public void updateResult(InitializationResult result) {
        synchronized (lock) {
            if (state != InitializationState.READY) {
                throw new IllegalStateException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 153, 38, 2362));
            }
            this.result = Objects.requireNonNull(result);
        }
    }

    /**
     * Ignores a stale or finished session, so a driver that outlived its session cannot push
     * progress into a newer one. One executor task is posted per handle, and each task checks
     * completion again when it runs.
     */
    public void publishStage(InitializationSession target,
                             InitializationProgress.Stage stage) {
        synchronized (lock) {
            if (session != target) {
                return;
            }
            if (target.finished) {
                return;
            }
            target.stage = stage;
            InitializationProgress progress = new InitializationProgress(stage);
            for (CallbackHandle handle : target.handles) {
                executor.execute(() -> deliverProgress(handle, progress));
            }
        }
    }

    public boolean isSessionActive(InitializationSession target) {
        synchronized (lock) {
            return session == target && !target.finished;
        }
    }

    /**
     * Returns false for a stale or finished target, so only the first of competing completions
     * takes effect.
     */
    public boolean failSession(InitializationSession target,
                               InitializationError error) {
        synchronized (lock) {
            if (session != target) {
                return false;
            }
            if (target.finished) {
                return false;
            }
            this.error = Objects.requireNonNull(error);
            result = null;
            InitializationError.RecoveryAction action = error.getRecoveryAction();
            // Only RESTART_PROCESS blocks further attempts. Every other recovery action leaves
            // FAILED_RETRYABLE, which lets the next initialize start a fresh session.
            state = action == InitializationError.RecoveryAction.RESTART_PROCESS
                    ? InitializationState.RESTART_REQUIRED
                    : InitializationState.FAILED_RETRYABLE;
            completeSession(target, null, error);
            return true;
        }
    }

    public boolean succeedSession(InitializationSession target,
                                  InitializationResult result) {
        synchronized (lock) {
            if (session != target) {
                return false;
            }
            if (target.finished) {
                return false;
            }
            this.result = Objects.requireNonNull(result);
            this.error = null;
            state = InitializationState.READY;
            completeSession(target, result, null);
            return true;
        }
    }

    /**
     * With terminal true the session ends like completeSession, but handles get
     * onKernelUpdateRequired instead of a result, and no error is stored. With terminal false the
     * session keeps running and can still succeed or fail later.
     */
    public boolean requireKernelUpdate(InitializationSession target,
                                       boolean terminal) {
        synchronized (lock) {
            if (session != target) {
                return false;
            }
            if (target.finished) {
                return false;
            }

            if (terminal) {
                result = null;
                error = null;
                state = InitializationState.KERNEL_UPDATE_REQUIRED;
                target.finished = true;
                // Clearing session before posting makes any later call with this target return
                // false.
                session = null;
                for (CallbackHandle handle : target.handles) {
                    postKernelUpdate(handle, true);
                }
                target.handles.clear();
                return true;
            }

            // только уведомление, session продолжается
            for (CallbackHandle handle : target.handles) {
                postKernelUpdate(handle, false);
            }
            return true;
        }
    }

    public InitializationError getError() {
        synchronized (lock) {
            return error;
        }
    }

    /**
     * Reads the target's own stage, which stays readable after the session has finished.
     */
    public InitializationProgress.Stage getStage(InitializationSession target) {
        synchronized (lock) {
            return target.stage;
        }
    }

    public InitializationResult getResult() {
        synchronized (lock) {
            return result;
        }
    }

    public InitializationState getState() {
        synchronized (lock) {
            return state;
        }
    }

    /**
     * The caller must hold the lock. The handle list is cleared after posting because each posted
     * task already holds its own handle.
     */
    private void completeSession(InitializationSession target,
                                 InitializationResult result,
                                 InitializationError error) {
        target.finished = true;
        session = null;
        for (CallbackHandle handle : target.handles) {
            postCompletion(handle, result, error);
        }
        target.handles.clear();
    }

    private InitializationOutcome failedOutcome(InitializationCallback callback, InitializationError error) {
        CallbackHandle handle = new CallbackHandle(callback);
        postCompletion(handle, null, error);
        return new InitializationOutcome(null, false, handle, null, error);
    }

    /**
     * The compareAndSet makes the first terminal task win, so a later completion or terminal
     * kernel notice for the same handle does nothing. getAndSet(null) also drops the callback
     * reference so it cannot be invoked again.
     */
    private void completeHandle(CallbackHandle handle,
                                InitializationError error,
                                InitializationResult result) {
        if (!handle.completed.compareAndSet(false, true)) {
            return;
        }
        InitializationCallback callback = handle.callbackRef.getAndSet(null);
        if (callback != null) {
            runSafely(() -> notifyResult(error, callback, result));
        }
    }

    /**
     * A terminal notice claims completion like completeHandle does. A non-terminal one only checks
     * the flag and keeps the callback, so it is skipped once the handle has completed.
     */
    private void notifyHandle(boolean terminal, CallbackHandle handle) {
        if (terminal) {
            if (!handle.completed.compareAndSet(false, true)) {
                return;
            }
        } else if (handle.completed.get()) {
            return;
        }
        InitializationCallback callback = terminal
                ? handle.callbackRef.getAndSet(null)
                : handle.callbackRef.get();
        if (callback != null) {
            runSafely(() -> callback.onKernelUpdateRequired());
        }
    }

    /**
     * Both checks run when the task executes, so progress posted before a completion but run after
     * it is dropped.
     */
    private void deliverProgress(CallbackHandle handle, InitializationProgress progress) {
        InitializationCallback callback = handle.callbackRef.get();
        if (callback == null) {
            return;
        }
        if (handle.completed.get()) {
            return;
        }
        runSafely(() -> notifyProgress(callback, progress));
    }

    private void postCompletion(CallbackHandle handle,
                                InitializationResult result,
                                InitializationError error) {
        executor.execute(() -> completeHandle(handle, error, result));
    }

    private void postKernelUpdate(CallbackHandle handle, boolean terminal) {
        executor.execute(() -> notifyHandle(terminal, handle));
    }

    /**
     * Only RuntimeException is routed to the handler, so an Error thrown by a callback still
     * propagates into the executor.
     */
    private void runSafely(Runnable runnable) {
        try {
            runnable.run();
        } catch (RuntimeException exception) {
            exceptionHandler.accept(exception);
        }
    }

    private static void notifyResult(InitializationError error,
                                     InitializationCallback callback,
                                     InitializationResult result) {
        if (error != null) {
            callback.onFailure(error);
        } else {
            callback.onSuccess(result);
        }
    }

    private static void notifyProgress(InitializationCallback callback,
                                       InitializationProgress progress) {
        callback.onProgress(progress);
    }

    /**
     * Every early rejection from initialize reports the VALIDATING_CONFIGURATION stage, because no
     * session stage applies yet.
     */
    private static InitializationError createError(InitializationFailure failure,
                                                   InitializationError.RecoveryAction action,
                                                   String details) {
        return new InitializationError(
                failure,
                InitializationProgress.Stage.VALIDATING_CONFIGURATION,
                action,
                details
        );
    }
}
