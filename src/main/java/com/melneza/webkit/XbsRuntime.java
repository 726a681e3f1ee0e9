package com.melneza.webkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melneza.webkit.internal.BrowserSession;
import com.melneza.webkit.internal.EngineFactory;
import com.melneza.webkit.internal.EngineInitializationException;
import com.melneza.webkit.internal.InitializationManager;
import com.melneza.webkit.internal.analytics.AnalyticsClient;
import com.melneza.webkit.internal.chromium.ChromiumEngineFactory;
import com.melneza.webkit.internal.delivery.KernelUpdateManager;
import com.melneza.webkit.internal.system.SystemEngineFactory;

/**
 * The library's start. initialize chooses and initializes the engine once per process, and
 * starts analytics and the kernel update check when the config names the app's control service;
 * the callback hears the outcome on the main thread. Afterwards WebView and CookieManager use the
 * engine that was chosen.
 */
public final class XbsRuntime {
    private static final Object LOCK = new Object();
    private static final InitializationManager MANAGER = new InitializationManager(
            LOCK, new Handler(Looper.getMainLooper())::post, exception -> {
                throw exception;
            });
    private static BrowserSession systemSession;
    private static BrowserSession deliveredSession;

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

    /**
     * Subscribes listener to the kernel updates that the start runs with the config's control
     * service; it hears the current status at once, then each later one.
     */
    public static KernelUpdateSubscription subscribeKernelUpdates(KernelUpdateListener listener) {
        return KernelUpdateManager.getInstance().subscribe(listener);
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
            KernelUpdateManager.getInstance().start(context, config.getKernelDeliveryConfig());
        }
        InitializationFailure xbsFailure = InitializationFailure.NONE;
        String diagnostic = null;
        if (config.getEngineMode() != EngineMode.SYSTEM) {
            ChromiumEngineFactory xbs = new ChromiumEngineFactory();
            xbs.setInitializationProgress(stage -> MANAGER.publishStage(session, stage));
            try {
                xbs.initialize(context, false);
                BrowserSession delivered = new BrowserSession(xbs);
                delivered.markReady();
                synchronized (LOCK) {
                    deliveredSession = delivered;
                }
                MANAGER.succeedSession(session, new InitializationResult(xbs.getEngineInfo(), InitializationFailure.NONE, null));
                return;
            } catch (EngineInitializationException | RuntimeException | LinkageError e) {
                boolean fallback = RuntimePolicy.canColdFallback(config, true, 0, false);
                xbsFailure = RuntimePolicy.classify(e);
                diagnostic = RuntimePolicy.safeMessage(e);
                // With no kernel installed the app is told to fetch one; without a fallback that
                // ends the start.
                if (xbsFailure == InitializationFailure.MISSING_ARTIFACT) {
                    MANAGER.requireKernelUpdate(session, !fallback);
                }
                if (!fallback) {
                    fail(session, e, xbs.requiresRestartAfterFailure());
                    return;
                }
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

    private static void fail(InitializationManager.InitializationSession session, Throwable error, boolean restart) {
        MANAGER.failSession(session, new InitializationError(RuntimePolicy.classify(error), MANAGER.getStage(session),
                restart ? InitializationError.RecoveryAction.RESTART_PROCESS : InitializationError.RecoveryAction.RETRY,
                RuntimePolicy.safeMessage(error)));
    }

    /**
     * The session of the runtime's engine: the delivered engine once it has started, else the
     * system engine, whose factory exists before initialize, unready.
     */
    static BrowserSession defaultSession() {
        synchronized (LOCK) {
            if (deliveredSession != null) {
                return deliveredSession;
            }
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
