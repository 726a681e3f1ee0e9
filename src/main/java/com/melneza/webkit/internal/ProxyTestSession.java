/*
 * Runs one proxy test and hands at most one outcome to the app callback: either a response, or an
 * exception that the error mapper builds from a code. start records how many rules the override
 * has, arms a timeout on a shared timer thread and then asks the engine factory for an operation;
 * the engine later reports back through onSuccess or onFailure. Timeout, cancel, fail and success
 * all go through deliverOutcome, where the finished flag, checked under the object's lock, lets
 * only the first one through. That first outcome cancels the timeout, may cancel the engine
 * operation, and passes the callback to the callback executor.
 */
package com.melneza.webkit.internal;

import com.melneza.webkit.ProxyController;
import com.melneza.webkit.ProxyException;
import com.melneza.webkit.ProxyTestHandle;
import com.melneza.webkit.ProxyTestOptions;
import com.melneza.webkit.ProxyTestResponse;
import com.melneza.webkit.internal.delivery.StringDecoder;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

public final class ProxyTestSession implements ProxyTestHandle, ProxyTestCallback {

    private static final short[] THREAD_NAME_DATA = {1709, 1719, 1702, 1784, 1701, 1703, 1722, 1709, 1708, 1784,
            1697, 1712, 1702, 1697, 1784, 1697, 1724, 1720, 1712, 1722, 1696, 1697};

    /**
     * A single timer thread serves every session; the remove-on-cancel policy set below takes
     * cancelled timeouts out of its queue instead of keeping them until their deadline.
     */
    private static final ScheduledThreadPoolExecutor TIMEOUT_EXECUTOR =
            new ScheduledThreadPoolExecutor(1,
                    ProxyTestSession::newDaemonThread);

    static {
        TIMEOUT_EXECUTOR.setRemoveOnCancelPolicy(true);
    }

    private final ProxyTestOptions options;
    private final Executor callbackExecutor;
    private final ProxyController.TestCallback callback;
    private final Function<ProxyException.Code, ProxyException> errorMapper;
    private final ResponseFactory responseFactory;

    /**
     * Set once, in deliverOutcome, and it blocks every later outcome; cancelled records whether
     * that first outcome asked to cancel the engine operation, which start needs if the operation
     * is returned afterwards.
     */
    private boolean finished;
    private boolean cancelled;
    private ProxyTestOperation operation;
    private ScheduledFuture<?> timeoutTask;
    /**
     * Number of rules in the tested override, set in start and used in onSuccess as the upper
     * bound for appliedRuleIndex.
     */
    private int ruleCount;

    public ProxyTestSession(ProxyTestOptions options,
                            Executor callbackExecutor,
                            ProxyController.TestCallback callback,
                            ResponseFactory responseFactory,
                            Function<ProxyException.Code, ProxyException> errorMapper) {
        this.options = options;
        this.callbackExecutor = callbackExecutor;
        this.callback = callback;
        this.responseFactory = responseFactory;
        this.errorMapper = errorMapper;
    }

    private static Thread newDaemonThread(Runnable runnable) {
        Thread thread = new Thread(runnable, StringDecoder.decodeShorts(THREAD_NAME_DATA, 0, 22, 1749));
        thread.setDaemon(true);
        return thread;
    }

    private void onTimeout() {
        deliverOutcome(null, ProxyException.Code.TIMEOUT, true);
    }

    /**
     * State changes happen under the lock, but cancelling the operation and dispatching the
     * callback happen after it is released, so engine and executor code never run while this
     * session is locked.
     */
    private void deliverOutcome(ProxyTestResponse response,
                                ProxyException.Code code,
                                boolean cancelOperation) {
        ProxyTestOperation pendingOperation;
        synchronized (this) {
            if (finished) {
                return;
            }
            finished = true;
            cancelled = cancelOperation;
            pendingOperation = operation;
            operation = null;
            if (timeoutTask != null) {
                // cancel(false) does not interrupt a timeout that is already running; its own
                // deliverOutcome call then stops at the finished check.
                timeoutTask.cancel(false);
            }
        }

        if (cancelOperation) {
            cancelOperation(pendingOperation);
        }

        try {
            callbackExecutor.execute(() -> deliverResult(response, code));
        } catch (RuntimeException ignored) {
            // Executor rejected the callback.
        }
    }

    /**
     * A non-null response means success, so the success path passes a null code and every failure
     * path passes a null response.
     */
    private void deliverResult(ProxyTestResponse response, ProxyException.Code code) {
        if (response != null) {
            try {
                callback.onSuccess(response);
            } catch (RuntimeException ignored) {
                // App callback failure must not react outward.
            }
        } else {
            try {
                callback.onFailure(errorMapper.apply(code));
            } catch (RuntimeException ignored) {
                // ignore
            }
        }
    }

    /**
     * Null is accepted because the engine may not have returned an operation yet, or may have
     * returned none.
     */
    private static void cancelOperation(ProxyTestOperation pendingOperation) {
        if (pendingOperation != null) {
            try {
                pendingOperation.cancel();
            } catch (RuntimeException | LinkageError ignored) {
                // ignore
            }
        }
    }

    public void fail(ProxyException.Code code) {
        deliverOutcome(null, code, true);
    }

    /**
     * The timeout is armed before the engine is called, so time spent in testProxy counts against
     * the deadline.
     */
    public void start(EngineFactory engineFactory, ProxyOverride override) {
        synchronized (this) {
            ruleCount = override.getRules().size();
            timeoutTask = TIMEOUT_EXECUTOR.schedule(this::onTimeout,
                    options.getTimeoutMillis(), TimeUnit.MILLISECONDS);
        }
        ProxyTestOperation started = engineFactory.testProxy(override, options, this);
        boolean shouldCancel;
        // If a timeout, cancel or engine callback finished the session while testProxy ran, the
        // operation is not stored; it is cancelled only if that outcome asked for cancelling, and
        // after a success it is left alone.
        synchronized (this) {
            if (finished) {
                shouldCancel = cancelled;
            } else {
                operation = started;
                shouldCancel = false;
            }
        }
        if (shouldCancel) {
            cancelOperation(started);
        }
        // A null operation fails the test; if the session has already finished, this fail does
        // nothing.
        if (started == null) {
            fail(ProxyException.Code.TEST_FAILED);
        }
    }

    @Override
    public void cancel() {
        deliverOutcome(null, ProxyException.Code.CANCELLED, true);
    }

    @Override
    public void onSuccess(int statusCode,
                          String[] headerNames,
                          String[] headerValues,
                          byte[] body,
                          String url,
                          long proxyTimeMs,
                          int appliedRuleIndex) {
        // This early check skips work for a finished session; deliverOutcome checks again under
        // the lock because a timeout can win in between.
        synchronized (this) {
            if (finished) {
                return;
            }
        }
        // For example, with maxResponseBytes 1024 a 1025-byte body fails with BODY_TOO_LARGE,
        // while a null body passes.
        if (body != null && body.length > options.getMaxResponseBytes()) {
            fail(ProxyException.Code.BODY_TOO_LARGE);
            return;
        }
        ProxyTestResponse response;
        try {
            // The built options are discarded; if the builder throws a runtime exception for this
            // URL, the catch below reports TEST_FAILED.
            ProxyTestOptions.builder().setUrl(url).build();
            final int currentRuleCount = this.ruleCount;
            // The applied rule must be one of the rules of the tested override.
            if (appliedRuleIndex >= currentRuleCount) {
                throw new IllegalArgumentException();
            }
            response = responseFactory.createResponse(
                    statusCode,
                    headerNames,
                    headerValues,
                    body,
                    url,
                    proxyTimeMs,
                    appliedRuleIndex);
        } catch (RuntimeException ignored) {
            fail(ProxyException.Code.TEST_FAILED);
            return;
        }
        // No cancel is requested because the engine has already finished.
        deliverOutcome(response, null, false);
    }

    @Override
    public void onFailure(ProxyException.Code code) {
        if (code == null) {
            fail(ProxyException.Code.TEST_FAILED);
            return;
        }
        // The listed codes pass through unchanged, and any other code becomes TEST_FAILED.
        switch (code) {
            case UNSUPPORTED:
            case NO_PROXY_CONFIGURED:
            case CONNECTION_FAILED:
            case AUTHENTICATION_FAILED:
            case TLS_FAILED:
            case TIMEOUT:
            case BODY_TOO_LARGE:
            case CANCELLED:
                fail(code);
                break;
            default:
                fail(ProxyException.Code.TEST_FAILED);
        }
    }

    /**
     * Builds the public response from the engine's raw values; if it throws a runtime exception,
     * onSuccess reports TEST_FAILED instead.
     */
    public interface ResponseFactory {
        ProxyTestResponse createResponse(int statusCode,
                                         String[] headerNames,
                                         String[] headerValues,
                                         byte[] body,
                                         String url,
                                         long proxyTimeMs,
                                         int appliedRuleIndex);
    }
}
