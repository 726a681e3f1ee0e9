package com.melneza.webkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melneza.webkit.internal.BrowserSession;
import com.melneza.webkit.internal.EngineFactory;
import com.melneza.webkit.internal.EngineInitializationException;
import com.melneza.webkit.internal.InitializationManager;
import com.melneza.webkit.internal.analytics.AnalyticsClient;
import com.melneza.webkit.internal.system.SystemEngineFactory;

/**
 * The library's start. initialize chooses and initializes the engine once per process, and
 * starts analytics when the config names the app's control service; the
 * callback hears the outcome on the main thread. Afterwards WebView and CookieManager use the
 * engine that was chosen.
 */
public final class XbsRuntime {
    private static final Object LOCK = new Object();
    private static final InitializationManager MANAGER = new InitializationManager(
            LOCK, new Handler(Looper.getMainLooper())::post, exception -> {
                throw exception;
            });
    private static BrowserSession systemSession;

    private XbsRuntime() {
    }

    /**
     * Starts the runtime with config, or joins the start already under way. A config that differs
     * from the first one fails with CONFIGURATION_CONFLICT.
     */
    public static InitializationHandle initialize(Context context, XbsConfig config, InitializationCallback callback) {
        InitializationManager.InitializationOutcome outcome = MANAGER.initialize(config, callback, true);
        if (outcome.created) {
            start(context.getApplicationContext(), config, outcome.session);
        }
        return outcome.handle;
    }

    public static boolean isInitialized() {
        return MANAGER.getState() == InitializationState.READY;
    }

    /** The engine in use, or null before the runtime is initialized. */
    public static EngineInfo getEngineInfo() {
        InitializationResult result = MANAGER.getResult();
        return result == null ? null : result.getEngineInfo();
    }

    /**
     * In AUTO mode the delivered engine is tried first; when it fails, RuntimePolicy decides
     * whether the system engine takes over, and the result then reports the failure.
     */
    private static void start(Context context, XbsConfig config, InitializationManager.InitializationSession session) {
        MANAGER.publishStage(session, InitializationProgress.Stage.VALIDATING_CONFIGURATION);
        if (config.getKernelDeliveryConfig() != null) {
            AnalyticsClient.initialize(context, config.getKernelDeliveryConfig());
        }
        InitializationFailure xbsFailure = InitializationFailure.NONE;
        String diagnostic = null;
        if (config.getEngineMode() != EngineMode.SYSTEM) {
            EngineInitializationException xbsError = deliveredEngineFailure();
            xbsFailure = RuntimePolicy.classify(xbsError);
            diagnostic = RuntimePolicy.safeMessage(xbsError);
            if (!RuntimePolicy.canColdFallback(config, true, 0, false)) {
                fail(session, xbsError, false);
                return;
            }
        }
        BrowserSession system = defaultSession();
        try {
            system.engine.initialize(context, false);
        } catch (EngineInitializationException | RuntimeException | LinkageError e) {
            fail(session, e, system.engine.requiresRestartAfterFailure());
            return;
        }
        system.markReady();
        MANAGER.succeedSession(session, new InitializationResult(system.engine.getEngineInfo(), xbsFailure, diagnostic));
    }

    /** No delivered engine is part of this build, so its attempt fails as a missing provider. */
    private static EngineInitializationException deliveredEngineFailure() {
        return new EngineInitializationException(InitializationFailure.MISSING_ENGINE_PROVIDER,
                "No delivered engine is available");
    }

    private static void fail(InitializationManager.InitializationSession session, Throwable error, boolean restart) {
        MANAGER.failSession(session, new InitializationError(RuntimePolicy.classify(error), MANAGER.getStage(session),
                restart ? InitializationError.RecoveryAction.RESTART_PROCESS : InitializationError.RecoveryAction.RETRY,
                RuntimePolicy.safeMessage(error)));
    }

    /** The session of the runtime's engine; its factory exists before initialize, unready. */
    static BrowserSession defaultSession() {
        synchronized (LOCK) {
            if (systemSession == null) {
                systemSession = new BrowserSession(new SystemEngineFactory());
            }
            return systemSession;
        }
    }

    /** The session that profile-bound cookie managers belong to. */
    static BrowserSession xbsSession() {
        return defaultSession();
    }

    static CookieManager cookies(BrowserSession session) {
        return new CookieManager(session);
    }

    static void assertMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called on the main thread");
        }
    }
}
