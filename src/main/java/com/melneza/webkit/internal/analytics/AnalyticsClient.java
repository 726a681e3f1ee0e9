package com.melneza.webkit.internal.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.melneza.webkit.BuildConfig;
import com.melneza.webkit.KernelDeliveryConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The analytics client. It keeps the events an app logs in an EventLog, groups them in sessions,
 * and sends each one to the collector at the app's control service when the app flushes, when its
 * timer fires, or when AnalyticsWorker runs; an event that could not be sent stays for the next
 * try. Its state changes run in order on one background thread, sends on worker threads and
 * timers on a scheduler thread. The statics that take the client first are the bodies of the
 * package's Action, Runnable and factory classes.
 */
public final class AnalyticsClient {
    /** A step run on one of the client's threads. */
    public interface Action {
        void run();
    }

    /** Hears how an asynchronous step ended: error is null when it succeeded. */
    public interface Listener {
        void onComplete(Throwable error);
    }

    /** What AnalyticsScheduler did with the background worker. */
    public enum AnalyticsStatus {
        DISABLED, ERROR, OK
    }

    /** Where events go, below the control service's address. */
    static final String EVENTS_PATH = "analytics/events";
    /** The event each session starts with; its parameters describe the install and the app. */
    static final String SESSION_START = "session_start";
    static final String EVENT_ID_HEADER = "X-Event-Id";
    static final String KEY_ENABLED = "enabled";
    static final String KEY_INTERVAL = "interval";
    private static final String PREFERENCES = "xbs_analytics";
    private static final String LOG_FILE = "xbs_analytics_events.json";
    private static final long DEFAULT_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(15);
    private static final long RETRY_DELAY_MILLIS = TimeUnit.MINUTES.toMillis(1);
    private static final long SESSION_TIMEOUT_MILLIS = TimeUnit.MINUTES.toMillis(30);
    private static final long MAX_AGE_MILLIS = TimeUnit.DAYS.toMillis(7);
    private static final int MAX_ENTRIES = 1000;
    private static final int TIMEOUT_MILLIS = 15_000;

    private static final Object LOCK = new Object();
    private static volatile AnalyticsClient instance;

    private final Context context;
    private final SharedPreferences prefs;
    private final ExecutorService background = Executors.newSingleThreadExecutor(new BackgroundThreadFactory());
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(new SchedulerThreadFactory());
    private final ExecutorService worker = Executors.newFixedThreadPool(2, new WorkerThreadFactory());
    /** Completes with the enabled flag once the client has started, exceptionally if it failed. */
    private final CompletableFuture<Boolean> ready = new CompletableFuture<>();

    // Touched on the background thread only.
    private KernelDeliveryConfig config;
    private URI endpoint;
    private String tag;
    private String installId;
    private JSONObject device;
    private EventLog log;
    private final SessionTracker sessions = new SessionTracker(SESSION_TIMEOUT_MILLIS);
    private volatile boolean enabled = true;
    private long intervalMillis;
    private final Set<String> sending = new HashSet<>();
    private int failures;
    private final List<CompletableFuture<Boolean>> waiting = new ArrayList<>();
    private ScheduledFuture<?> timer;
    private volatile ScheduledFuture<?> retry;

    private AnalyticsClient(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Starts the client once per process, with the app's control service; a later call is ignored.
     * The runtime's start calls it.
     */
    public static void initialize(Context context, KernelDeliveryConfig config) {
        AnalyticsClient c;
        synchronized (LOCK) {
            if (instance != null) {
                return;
            }
            c = new AnalyticsClient(context.getApplicationContext());
            instance = c;
        }
        c.background.execute(new RunAndCompleteTask(c, new InitializeAction(c, c.context, config, BuildConfig.XBS_VERSION), c.ready, true));
        c.submit(new LoadStateAction(c), null);
        c.submit(new RefreshStateAction(c), null);
        c.submit(new SyncSettingsAction(c), null);
        c.submit(new CompleteFutureAction(c, c.ready), null);
        c.ready.thenAccept(new ResultConsumer());
    }

    private static AnalyticsClient require() {
        AnalyticsClient c = instance;
        if (c == null) {
            throw new IllegalStateException("Analytics is not initialized");
        }
        return c;
    }

    private void submit(Action action, Listener listener) {
        background.execute(new RunActionTask(this, action, listener));
    }

    /** Keeps an event; it is sent on the next flush. A null or empty name is refused. */
    public static void logEvent(String eventName, Bundle params) {
        if (eventName == null || eventName.isEmpty()) {
            throw new IllegalArgumentException("An event needs a name");
        }
        AnalyticsClient c = require();
        JSONObject payload = new JSONObject();
        try {
            if (params != null) {
                for (String key : params.keySet()) {
                    payload.put(key, JSONObject.wrap(params.get(key)));
                }
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        c.submit(new SubmitEventAction(c, payload, eventName, UUID.randomUUID().toString()), null);
    }

    /** Sends what is pending. */
    public static void flush() {
        AnalyticsClient c = require();
        c.background.execute(new ProcessQueueTask(c));
    }

    /**
     * Sends what is pending, for AnalyticsWorker: completes with true when every send succeeded,
     * false when one failed and was kept.
     */
    static CompletableFuture<Boolean> sendPending() {
        AnalyticsClient c = require();
        CompletableFuture<Boolean> sent = new CompletableFuture<>();
        c.background.execute(new RunAndCompleteTask(c, new ResolveFutureAction(c, sent), sent, false));
        return sent;
    }

    /** Whether the client runs for this app and is enabled. */
    static boolean isAvailable(Context context) {
        AnalyticsClient c = instance;
        return c != null && c.context == context.getApplicationContext()
                && c.ready.isDone() && !c.ready.isCompletedExceptionally() && c.enabled;
    }

    static Thread newBackgroundThread(Runnable runnable) {
        return newThread(runnable, "xbs-analytics");
    }

    static Thread newSchedulerThread(Runnable runnable) {
        return newThread(runnable, "xbs-analytics-timer");
    }

    static Thread newWorkerThread(Runnable runnable) {
        return newThread(runnable, "xbs-analytics-send");
    }

    private static Thread newThread(Runnable runnable, String name) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(true);
        return thread;
    }

    /** The client has started: an enabled one starts its timer. */
    static void onResult(Boolean enabled) {
        AnalyticsClient c = instance;
        if (Boolean.TRUE.equals(enabled) && c != null) {
            c.background.execute(new StartTimerTask(c));
        }
    }

    static void initialize(AnalyticsClient c, Context context, KernelDeliveryConfig config, String tag) {
        c.config = config;
        c.tag = tag;
        c.endpoint = URI.create(config.getControlServiceUrl());
        c.log = new EventLog(new File(context.getNoBackupFilesDir(), LOG_FILE));
        try {
            c.installId = new DeviceIdStore(context).getId();
        } catch (Exception e) {
            AnalyticsLogger.logError("No install id for analytics", e);
        }
        try {
            c.device = new JSONObject().put("install", c.installId).put("app", AppInfoCollector.getAppInfo(context));
        } catch (Exception e) {
            AnalyticsLogger.logError("No app info for analytics", e);
            c.device = new JSONObject();
        }
    }

    /** Runs action; when it fails the future fails, and with stopOnFailure the client stops. */
    static void runAndComplete(AnalyticsClient c, Action action, CompletableFuture future, boolean stopOnFailure) {
        try {
            action.run();
        } catch (RuntimeException | LinkageError e) {
            notifyFailure(c, null, e);
            future.completeExceptionally(e);
            if (stopOnFailure) {
                synchronized (LOCK) {
                    if (instance == c) {
                        instance = null;
                    }
                }
                c.background.shutdownNow();
                c.scheduler.shutdownNow();
                c.worker.shutdownNow();
            }
        }
    }

    static void runAction(AnalyticsClient c, Action action, Listener listener) {
        try {
            action.run();
        } catch (RuntimeException | LinkageError e) {
            notifyFailure(c, listener, e);
        }
    }

    static void notifyFailure(AnalyticsClient c, Listener listener, Throwable error) {
        AnalyticsLogger.logError("Analytics could not finish a step", error);
        if (listener != null) {
            listener.onComplete(error);
        }
    }

    static void loadState(AnalyticsClient c) {
        c.enabled = c.prefs.getBoolean(KEY_ENABLED, true);
        c.intervalMillis = c.prefs.getLong(KEY_INTERVAL, DEFAULT_INTERVAL_MILLIS);
    }

    /** Reads the events kept by an earlier run, then drops the stale ones. */
    static void refreshState(AnalyticsClient c) {
        try {
            c.log.load();
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("The analytics log cannot be read", e);
        } finally {
            c.background.execute(new CleanupStorageTask(c));
        }
    }

    static void cleanupStorage(AnalyticsClient c) {
        if (c.log.trim(MAX_ENTRIES, System.currentTimeMillis() - MAX_AGE_MILLIS) > 0) {
            persistState(c);
        }
    }

    static void persistState(AnalyticsClient c) {
        try {
            c.log.save();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void clearState(AnalyticsClient c) {
        c.log.clear();
        c.sessions.reset();
        persistState(c);
    }

    static void syncSettings(AnalyticsClient c) {
        c.background.execute(new ApplyFlagTask(c, c.enabled));
    }

    static void completeFuture(AnalyticsClient c, CompletableFuture future) {
        future.complete(c.enabled);
    }

    /**
     * Turns analytics on or off: the worker is enqueued or cancelled, and turning off drops what
     * is pending and stops the timers.
     */
    static void applyFlag(AnalyticsClient c, boolean flag) {
        boolean changed = flag != c.enabled;
        c.enabled = flag;
        c.prefs.edit().putBoolean(KEY_ENABLED, flag).apply();
        AnalyticsScheduler.schedule(c.context, flag, flag).whenComplete(new ResultBiConsumer(c, flag));
        if (!flag) {
            c.submit(new ClearStateAction(c), null);
            c.submit(new ShutdownAction(c), null);
        } else if (changed) {
            startTimer(c);
        }
    }

    static void handleResult(AnalyticsClient c, boolean flag, AnalyticsStatus status, Throwable error) {
        c.background.execute(new ReportStatusTask(c, flag, status, error));
    }

    static void reportStatus(AnalyticsClient c, boolean flag, AnalyticsStatus status, Throwable error) {
        if (error != null || status == AnalyticsStatus.ERROR) {
            AnalyticsLogger.logError(flag ? "The analytics worker was not enqueued"
                    : "The analytics worker was not cancelled", error);
        }
    }

    /** Settings the collector answers with: enabled and interval (milliseconds). */
    static void applyConfig(AnalyticsClient c, JSONObject settings) {
        if (settings.has(KEY_ENABLED)) {
            c.background.execute(new ApplyFlagTask(c, settings.optBoolean(KEY_ENABLED, c.enabled)));
        }
        if (settings.has(KEY_INTERVAL)) {
            c.submit(new UpdateIntervalAction(c, settings.optLong(KEY_INTERVAL)), null);
        }
    }

    static void updateInterval(AnalyticsClient c, long interval) {
        if (interval <= 0 || interval == c.intervalMillis) {
            return;
        }
        c.intervalMillis = interval;
        c.prefs.edit().putLong(KEY_INTERVAL, interval).apply();
        startTimer(c);
    }

    static void startTimer(AnalyticsClient c) {
        if (c.timer != null) {
            c.timer.cancel(false);
        }
        c.timer = c.enabled ? c.scheduler.scheduleWithFixedDelay(new RunActionTask(c, new FlushAction(), null),
                c.intervalMillis, c.intervalMillis, TimeUnit.MILLISECONDS) : null;
    }

    static void scheduleDelayed(AnalyticsClient c, long delayMillis) {
        if (c.retry == null) {
            c.retry = c.scheduler.schedule(new RunActionTask(c, new RetryPendingAction(c), null),
                    delayMillis, TimeUnit.MILLISECONDS);
        }
    }

    static void retryPending(AnalyticsClient c) {
        c.retry = null;
        c.background.execute(new ProcessQueueTask(c));
    }

    /** Stops what runs on its own, the timer and a retry; whoever waits for sends hears false. */
    static void shutdown(AnalyticsClient c) {
        if (c.timer != null) {
            c.timer.cancel(false);
            c.timer = null;
        }
        ScheduledFuture<?> pending = c.retry;
        if (pending != null) {
            pending.cancel(false);
            c.retry = null;
        }
        for (CompletableFuture<Boolean> future : c.waiting) {
            future.complete(false);
        }
        c.waiting.clear();
    }

    /**
     * A new event: a new session first records its start, then the event is recorded, both before
     * the next step on the background thread.
     */
    static void submitEvent(AnalyticsClient c, JSONObject payload, String eventName, String extra) {
        if (!c.enabled) {
            return;
        }
        long now = System.currentTimeMillis();
        SessionTracker.Session session = c.sessions.touch(now);
        if (session.events == 0) {
            runAction(c, new TrackSessionAction(c, null, c.device, session, SESSION_START, c.tag), null);
        }
        runAction(c, new RecordSessionAction(c, null, new EventLog.Entry(extra, eventName, payload, now), session, c.tag), null);
    }

    static void trackSession(AnalyticsClient c, Listener listener, JSONObject payload, SessionTracker.Session session, String eventName, String extra) {
        recordSession(c, listener, new EventLog.Entry(UUID.randomUUID().toString(), eventName, payload, session.start), session, extra);
    }

    /** Numbers entry within session and keeps it. */
    static void recordSession(AnalyticsClient c, Listener listener, EventLog.Entry entry, SessionTracker.Session session, String tag) {
        entry.sessionId = session.id;
        entry.sequence = session.events++;
        entry.tag = tag;
        c.log.add(entry);
        persistState(c);
        if (listener != null) {
            listener.onComplete(null);
        }
    }

    /** Sends each pending entry that is not already on its way. */
    static void processQueue(AnalyticsClient c) {
        if (c.log != null && c.enabled) {
            for (EventLog.Entry entry : c.log.pending()) {
                if (c.sending.add(entry.id)) {
                    Listener done = error -> c.submit(() -> c.settle(entry, error), null);
                    c.submit(new SendEventAction(c, entry, entry.name, entry.params, done, entry.id), done);
                }
            }
        }
        c.background.execute(new NotifyListenersTask(c));
    }

    private void settle(EventLog.Entry entry, Throwable error) {
        sending.remove(entry.id);
        if (error == null) {
            log.remove(entry);
            persistState(this);
        } else {
            failures++;
            submit(new DelayedAction(this, RETRY_DELAY_MILLIS), null);
        }
        background.execute(new NotifyListenersTask(this));
    }

    static void resolveFuture(AnalyticsClient c, CompletableFuture future) {
        c.waiting.add(future);
        processQueue(c);
    }

    /** Once nothing is on its way, whoever waits hears whether every send succeeded. */
    static void notifyListeners(AnalyticsClient c) {
        if (!c.sending.isEmpty() || c.waiting.isEmpty()) {
            return;
        }
        boolean allSent = c.failures == 0;
        c.failures = 0;
        for (CompletableFuture<Boolean> future : c.waiting) {
            future.complete(allSent);
        }
        c.waiting.clear();
    }

    static void sendEvent(AnalyticsClient c, EventLog.Entry entry, String eventName, JSONObject payload, Listener listener, String extra) {
        JSONObject body;
        try {
            body = new JSONObject().put("id", extra).put("name", eventName).put("params", payload)
                    .put("time", entry.time).put("session", entry.sessionId).put("sequence", entry.sequence)
                    .put("sdk", entry.tag).put("install", c.installId)
                    .put("application", c.config.getApplicationId()).put("channel", c.config.getChannel());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        c.worker.execute(new RunActionTask(c, new SendPayloadAction(c, eventName, body, listener, extra, EVENTS_PATH), listener));
    }

    /**
     * POSTs payload to the control service's address plus suffix, extra being the event's id.
     * Settings in the answer are applied.
     */
    static void sendPayload(AnalyticsClient c, String eventName, JSONObject payload, Listener listener, String extra, String suffix) {
        String answer;
        try {
            HttpURLConnection connection = (HttpURLConnection) c.endpoint.resolve(suffix).toURL().openConnection();
            try {
                connection.setConnectTimeout(TIMEOUT_MILLIS);
                connection.setReadTimeout(TIMEOUT_MILLIS);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                connection.setRequestProperty(EVENT_ID_HEADER, extra);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(payload.toString().getBytes(StandardCharsets.UTF_8));
                }
                int code = connection.getResponseCode();
                if (code / 100 != 2) {
                    throw new IOException("The collector answered " + code + " to " + eventName);
                }
                try (InputStream in = connection.getInputStream()) {
                    answer = new String(FileUtils.readAll(in), StandardCharsets.UTF_8).trim();
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException | IllegalArgumentException e) {
            c.submit(new NotifyFailureAction(c, listener, e), null);
            return;
        }
        listener.onComplete(null);
        if (!answer.isEmpty()) {
            try {
                c.submit(new ApplyConfigAction(c, new JSONObject(answer)), null);
            } catch (JSONException e) {
                AnalyticsLogger.logError("The collector's settings cannot be read", e);
            }
        }
    }
}
