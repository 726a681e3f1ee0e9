/*
 * Launches an Intent or IntentSender for a result through PlatformActivityResultActivity and hands
 * the outcome to a Callback on the main looper. Each request gets a positive long id and a Pending
 * entry in a static map, and the caller's Application gets a lifecycle watcher. find and attach
 * let package code reach a request by id and record the activity handling it. complete runs at
 * most once per request: it drops the entry, unregisters the watcher once the application has no
 * requests left, finishes the recorded activity and posts delivery. All static state is
 * unsynchronized and relies on the main-thread checks.
 */
package com.melneza.webkit.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.melneza.webkit.internal.chromium.PackedStringDecoder;
import com.melneza.webkit.internal.system.StringDecoder;
import com.melneza.webkit.internal.system.StringDecoderAlt;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;


// Starts an activity for a result on behalf of a caller activity and delivers
// the result to a callback on the main thread.
public final class PlatformActivityResultBridge {
    /**
     * Shared table that the decoder calls below read in slices, each call giving its own offset,
     * length and key.
     */
    private static final short[] encodedStrings = {1524, 1528, 1530, 1465, 1519, 1525, 1508, 1465, 1504, 1522, 1525, 1532, 1534, 1507, 1465, 1534, 1529, 1507, 1522, 1509, 1529, 1526, 1531, 1465, 1534, 1529, 1507, 1522, 1529, 1507, 1477, 1522, 1510, 1506, 1522, 1508, 1507, 1502, 1523, 773, 831, 814, 796, 830, 809, 820, 811, 820, 809, 804, 783, 824, 814, 808, 817, 809, 1156, 785, 798, 793, 798, 772, 799, 3147, 3145, 3140, 3140, 3146, 3145, 3147, 3139, 3279, 3267, 3265, 3202, 3284, 3278, 3295, 3202, 3291, 3273, 3278, 3271, 3269, 3288, 3202, 3269, 3266, 3288, 3273, 3294, 3266, 3277, 3264, 3202, 3269, 3266, 3288, 3273, 3266, 3288, 3326, 3273, 3293, 3289, 3273, 3295, 3288, 3301, 3272, 2646, 2651, 2639, 2644, 2649, 2642, 3136, 3143, 3165, 3148, 3143, 3165, 2063, 2061, 2048, 2048, 2062, 2061, 2063, 2055, 2283, 2284, 2294, 2279, 2284, 2294, 2301, 2273, 2285, 2290, 2299, 3127, 3105, 3114, 3104, 3105, 3126, 498, 489, 501, 482, 480, 494, 500, 499, 482, 501, 1711, 1677, 1690, 1671, 1688, 1671, 1690, 1687, 1742, 1692, 1675, 1693, 1691, 1666, 1690, 1693, 1742, 1667, 1691, 1693, 1690, 1742, 1676, 1675, 1742, 1670, 1679, 1664, 1674, 1666, 1675, 1674, 1742, 1665, 1664, 1742, 1690, 1670, 1675, 1742, 1667, 1679, 1671, 1664, 1742, 1690, 1670, 1692, 1675, 1679, 1674};
    static final String ID = com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 0, 39, 1431);

    /**
     * Posting through this handler makes the callback run on a later loop turn, after complete has
     * finished its cleanup.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Holds at most one lifecycle watcher per Application, so each application is registered once
     * no matter how many requests it has.
     */
    private static final Map<Application, Application.ActivityLifecycleCallbacks> WATCHERS = new HashMap<>();
    private static final Map<Long, Pending> PENDING = new HashMap<>();
    /**
     * Starts at 1 so that 0 is free to signal failure from every launch path.
     */
    private static long nextId = 1L;

    private PlatformActivityResultBridge() { }

    public interface Callback {
        void onResult(int resultCode, Intent data);
    }

    /**
     * The intent is copied before it is stored, and any runtime failure, including one from the
     * copy, is logged and reported as 0 instead of thrown.
     */
    public static long launch(Activity activity, Intent intent, Callback callback) {
        requireMainThread();
        Objects.requireNonNull(intent, StringDecoderAlt.decodeShorts(encodedStrings, 116, 6, 3113));
        Objects.requireNonNull(callback, com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 122, 8, 2156));
        try {
            return launch(activity, new Intent(intent), null, callback);
        } catch (RuntimeException | LinkageError e) {
            failed(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 130, 11, 2210), e);
            return 0L;
        }
    }

    /**
     * Has no try block of its own because the private launch already turns failures into 0; a null
     * sender still throws to the caller.
     */
    public static long launch(Activity activity, IntentSender sender, Callback callback) {
        requireMainThread();
        Objects.requireNonNull(sender, com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 141, 6, 3140));
        return launch(activity, null, sender, callback);
    }

    /**
     * Returns 0 without ever calling the callback when the activity is null, finishing or
     * destroyed.
     */
    private static long launch(Activity activity, Intent intent, IntentSender sender, Callback callback) {
        Objects.requireNonNull(callback, com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 63, 8, 3112));
        Pending pending = null;
        try {
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) return 0L;
            long id = nextId++;
            // Guards against wraparound: after Long.MAX_VALUE is handed out, nextId becomes
            // negative, so every later launch returns 0.
            if (id <= 0L) return 0L;
            pending = new Pending(id, activity, intent, sender, callback);
            // The entry is stored and watched before the helper activity is started, so it can
            // already be found by id when that activity runs.
            PENDING.put(id, pending);
            watch(pending.application);
            activity.startActivity(new Intent(activity, PlatformActivityResultActivity.class).putExtra(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 71, 39, 3244), id));
            return id;
        } catch (RuntimeException | LinkageError e) {
            // The callback is cleared first so that a failed launch never delivers a result, then
            // remove drops the watcher if this was the application's only request.
            if (pending != null) {
                pending.callback = null;
                remove(pending);
            }
            failed(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 110, 6, 2586), e);
            return 0L;
        }
    }

    /**
     * Reports result code 0 with null data; unknown or already completed ids are ignored.
     */
    public static void cancel(long id) {
        requireMainThread();
        Pending pending = PENDING.get(id);
        if (pending != null) pending.complete(0, null);
    }

    static Pending find(long id) {
        return PENDING.get(id);
    }

    static void finish(Activity activity) {
        try {
            // Skips activities that are already finishing, so repeated completion does not call
            // finish twice.
            if (!activity.isFinishing()) activity.finish();
        } catch (RuntimeException | LinkageError e) {
            failed(StringDecoder.decodeShorts(encodedStrings, 57, 6, 855), e);
        }
    }

    // Stops watching the application once no pending request belongs to it.
    private static void remove(Pending pending) {
        // For example, with two requests from one application, removing the first finds the second
        // in the scan and keeps the watcher registered.
        PENDING.remove(pending.id);
        for (Pending active : PENDING.values())
            if (active.application == pending.application) return;
        // The map entry is removed before unregistering, so a failed unregister is only logged and
        // not retried.
        Application.ActivityLifecycleCallbacks callback = WATCHERS.remove(pending.application);
        if (callback == null) return;
        try {
            pending.application.unregisterActivityLifecycleCallbacks(callback);
        } catch (RuntimeException | LinkageError e) {
            failed(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 147, 10, 423), e);
        }
    }

    static void requireMainThread() {
        // Compares loopers, so a background thread that has its own looper is still rejected.
        if (Looper.myLooper() != Looper.getMainLooper())
            throw new IllegalStateException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 157, 51, 1774));
    }

    /**
     * Logs only the message and the exception's simple class name, and swallows errors from
     * logging so failure reporting never throws.
     */
    static void failed(String message, Throwable error) {
        try {
            Log.w(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 39, 17, 861), message + PackedStringDecoder.decode(encodedStrings, 56, 1, 1188) + error.getClass().getSimpleName());
        } catch (RuntimeException | LinkageError ignored) {
        }
    }

    // Cancels pending requests whose owning activity gets destroyed.
    private static void watch(Application application) {
        if (WATCHERS.containsKey(application)) return;
        Application.ActivityLifecycleCallbacks callback = new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Iterates over a copy because cancel reaches remove, which changes PENDING during
                // the loop. A collected owner yields null and never matches.
                for (Pending pending : new ArrayList<>(PENDING.values()))
                    if (pending.owner.get() == activity) cancel(pending.id);
            }
        };
        WATCHERS.put(application, callback);
        application.registerActivityLifecycleCallbacks(callback);
    }

    /**
     * One request, and the state shared between the launcher, the helper activity and completion.
     */
    static final class Pending {
        private static final short[] encodedStrings = {1180, 1182, 1171, 1171, 1181, 1182, 1180, 1172};
        final long id;
        final Application application;
        final WeakReference<Activity> owner;
        final Intent intent;
        final IntentSender sender;
        /**
         * Starts out as an empty reference, so complete finishes nothing if attach was never
         * called.
         */
        private WeakReference<PlatformActivityResultActivity> bridge = new WeakReference<>(null);
        /**
         * Non-null until the request completes; clearing it marks the request as done.
         */
        private Callback callback;

        Pending(long id, Activity activity, Intent intent, IntentSender sender, Callback callback) {
            this.id = id;
            // The application is kept strongly so the watcher can still be removed after the owner
            // activity is collected.
            application = activity.getApplication();
            owner = new WeakReference<>(activity);
            this.intent = intent;
            this.sender = sender;
            this.callback = callback;
        }

        void attach(PlatformActivityResultActivity activity) {
            requireMainThread();
            bridge = new WeakReference<>(activity);
        }

        void complete(int resultCode, Intent data) {
            requireMainThread();
            // Taking and clearing the callback before any other step makes a second complete call
            // return early, so a result is delivered once at most.
            Callback current = callback;
            if (current == null) return;
            callback = null;
            remove(this);
            PlatformActivityResultActivity activity = bridge.get();
            bridge.clear();
            if (activity != null) finish(activity);
            // Delivery is posted rather than run inline, so the callback never runs in the middle
            // of the map cleanup or the helper's finish.
            MAIN.post(() -> deliverResult(current, resultCode, data));
        }

        static void deliverResult(Callback callback, int resultCode, Intent data) {
            // Exceptions from the callback are logged and dropped so they never propagate into the
            // main looper.
            try {
                callback.onResult(resultCode, data);
            } catch (RuntimeException | LinkageError e) {
                failed(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedStrings, 0, 8, 1247), e);
            }
        }
    }
}
