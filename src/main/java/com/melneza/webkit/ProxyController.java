package com.melneza.webkit;

import com.melneza.webkit.internal.EngineFactory;
import com.melneza.webkit.internal.ProxyOperationCallback;
import com.melneza.webkit.internal.ProxyOverride;
import com.melneza.webkit.internal.ProxyTestSession;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Sets and clears the proxy override of the engine the runtime started, for all pages or for one
 * profile, and tests a proxy. Each call hands its engine work to an EngineSubmission; the outcome
 * reaches the app's callback on the app's executor. An engine that has no proxy support answers
 * UNSUPPORTED.
 */
public final class ProxyController {
    /** Hears how setting, applying or clearing an override ended. */
    public interface OperationCallback {
        void onSuccess();

        void onFailure(ProxyException error);
    }

    /** Hears a proxy test's outcome. */
    public interface TestCallback {
        void onSuccess(ProxyTestResponse response);

        void onFailure(ProxyException error);
    }

    /** One engine call, run with the handle of the override it acts on and the completion. */
    public interface EngineSubmission {
        void submit(long operationId, ProxyOperationCallback callback);
    }

    /** One pending operation: where and to whom its outcome goes. */
    static final class Operation {
        final Executor executor;
        final OperationCallback callback;

        Operation(Executor executor, OperationCallback callback) {
            this.executor = executor;
            this.callback = callback;
        }
    }

    /** The engine that owns the overrides applied to profiles; clearing one goes to it. */
    static final class AutomaticOwner {
        final EngineFactory engine;

        AutomaticOwner(EngineFactory engine) {
            this.engine = engine;
        }
    }

    /** The handle of the override for all pages; each profile gets its own from 1 on. */
    private static final long GLOBAL_HANDLE = 0;
    private static ProxyController instance;

    private final EngineFactory engine;
    private final Set<Operation> pending = new HashSet<>();
    private final Map<String, Long> profileHandles = new HashMap<>();

    private ProxyController(EngineFactory engine) {
        this.engine = engine;
    }

    /** The controller of the engine the runtime started. */
    public static synchronized ProxyController getInstance() {
        if (!XbsRuntime.isInitialized()) {
            throw new IllegalStateException("XbsRuntime is not initialized");
        }
        if (instance == null) {
            instance = new ProxyController(XbsRuntime.defaultSession().engine);
        }
        return instance;
    }

    public ProxyCapabilities getProxyCapabilities() {
        return engine.getProxyCapabilities();
    }

    /** Routes every page's traffic through config's rules. */
    public void setProxyOverride(ProxyConfig config, Executor executor, OperationCallback callback) {
        run(new ProxyOverrideSubmission(engine, config.toInternal()), GLOBAL_HANDLE, executor, callback);
    }

    public void clearProxyOverride(Executor executor, OperationCallback callback) {
        run(new ProxyOverrideClearSubmission(engine), GLOBAL_HANDLE, executor, callback);
    }

    /** Routes the traffic of one profile's pages through config's rules. */
    public void applyProxyOverride(String profileId, ProxyConfig config, Executor executor, OperationCallback callback) {
        run(new ProfileApplySubmission(engine, config.toInternal()), handleOf(profileId), executor, callback);
    }

    public void clearProxyOverride(String profileId, Executor executor, OperationCallback callback) {
        run(new ProfileOwnerSubmission(new AutomaticOwner(engine)), handleOf(profileId), executor, callback);
    }

    /**
     * Fetches options' URL through config's proxy. The callback hears the response, or the
     * failure: UNSUPPORTED, a connection, authentication or TLS failure, TIMEOUT after the options'
     * timeout, CANCELLED when the handle cancels it, or BODY_TOO_LARGE.
     */
    public ProxyTestHandle testProxy(ProxyConfig config, ProxyTestOptions options, Executor executor, TestCallback callback) {
        ProxyTestSession session = new ProxyTestSession(Objects.requireNonNull(options), Objects.requireNonNull(executor),
                Objects.requireNonNull(callback), new TestResponseFactory(), new ErrorCodeMapper());
        session.start(engine, config.toInternal());
        return session;
    }

    private synchronized long handleOf(String profileId) {
        return profileHandles.computeIfAbsent(Objects.requireNonNull(profileId), id -> (long) profileHandles.size() + 1);
    }

    private void run(EngineSubmission submission, long handle, Executor executor, OperationCallback callback) {
        Operation operation = new Operation(Objects.requireNonNull(executor), Objects.requireNonNull(callback));
        synchronized (this) {
            pending.add(operation);
        }
        try {
            submission.submit(handle, new OperationCompletionCallback(this, operation));
        } catch (UnsupportedOperationException e) {
            completeOperation(this, operation, ProxyOperationCallback.Result.UNSUPPORTED, e.getMessage());
        }
    }

    static void submitSetProxyOverride(EngineFactory engine, ProxyOverride proxyOverride, long operationId, ProxyOperationCallback callback) {
        engine.setProxyOverride(proxyOverride, operationId, callback);
    }

    static void submitClearProxyOverride(EngineFactory engine, long operationId, ProxyOperationCallback callback) {
        engine.clearProxyOverride(operationId, callback);
    }

    /** A profile's override starts a restartable transition first; an engine without one refuses. */
    static void submitApplyProfile(EngineFactory engine, ProxyOverride proxyOverride, long operationId, ProxyOperationCallback callback) {
        engine.beginProfileProxyTransition(operationId);
        engine.setProxyOverride(proxyOverride, operationId, callback);
    }

    static void submitClearProfileOwner(AutomaticOwner owner, long operationId, ProxyOperationCallback callback) {
        owner.engine.clearProxyOverride(operationId, callback);
    }

    /** The engine's completion: only the first for an operation counts. */
    static void completeOperation(ProxyController controller, Operation operation, ProxyOperationCallback.Result result, String message) {
        synchronized (controller) {
            if (!controller.pending.remove(operation)) {
                return;
            }
        }
        operation.executor.execute(new DispatchRunnable(result, operation));
    }

    static void dispatchResult(ProxyOperationCallback.Result result, Operation operation) {
        if (result == ProxyOperationCallback.Result.SUCCESS) {
            operation.callback.onSuccess();
        } else {
            operation.callback.onFailure(new ProxyException(ProxyException.Code.UNSUPPORTED));
        }
    }

    static ProxyException mapTestErrorCode(ProxyException.Code code) {
        return new ProxyException(code);
    }
}
