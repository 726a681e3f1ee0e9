/*
 * Runs at most one geolocation permission prompt at a time on the main thread and makes sure every
 * callback it is given is answered exactly once. A new show replaces the pending prompt: the old
 * one is hidden if it was shown and denied without being remembered, and then the owner is asked
 * to display the new prompt. The owner's answer is routed back through onPromptResult, which
 * accepts it only if that prompt is still the pending one. After close, every later request is
 * denied at once.
 */
package com.melneza.webkit.internal;

import android.os.Looper;

import com.melneza.webkit.GeolocationPermissions;
import com.melneza.webkit.StringUtils;
import com.melneza.webkit.WebChromeClient;
import com.melneza.webkit.internal.chromium.PackedStringDecoder;

import java.util.Objects;


public final class GeolocationPromptDispatcher {
    private static final short[] ENCODED_STRINGS = {2497, 2531, 2537, 2538, 2537, 2533, 2535, 2546, 2543, 2537, 2536, 2470, 2550,
            2531, 2548, 2539, 2543, 2549, 2549, 2543, 2537, 2536, 2549, 2470, 2539, 2547, 2549, 2546, 2470, 2532, 2531,
            2470, 2542, 2535, 2536, 2530, 2538, 2531, 2530, 2470, 2537, 2536, 2470, 2546, 2542, 2531, 2470, 2539, 2535,
            2543, 2536, 2470, 2546, 2542, 2548, 2531, 2535, 2530, 1895, 1861, 1871, 1868, 1871, 1859, 1857, 1876, 1865,
            1871, 1870, 1792, 1874, 1861, 1875, 1872, 1871, 1870, 1875, 1861, 1792, 1871, 1874, 1865, 1863, 1865, 1870,
            1792, 1869, 1877, 1875, 1876, 1792, 1869, 1857, 1876, 1859, 1864, 1792, 1876, 1864, 1861, 1792, 1874, 1861,
            1873, 1877, 1861, 1875, 1876, 1086, 1062, 1087, 1076, 1059, 1643, 1654, 1645, 1635, 1645, 1642, 888, 890,
            887, 887, 889, 890, 888, 880};
    /**
     * The single outstanding prompt, or null. Each path clears or replaces it before calling out,
     * so callbacks that re-enter this class see the new state.
     */
    private Pending pending;
    /**
     * Once set by close it is never cleared, and later show calls deny immediately.
     */
    private boolean closed;

    /**
     * Detaches the prompt before hiding and denying it, so a reentrant show from inside the
     * callback is not undone. It does nothing when no prompt is pending.
     */
    public void cancel() {
        checkThread();
        Pending discarded = pending;
        pending = null;
        finishCanceled(discarded);
    }

    /**
     * Sets the flag before cancelling, so a show issued from within the cancelled callback is
     * already denied.
     */
    public void close() {
        checkThread();
        closed = true;
        cancel();
    }

    public void hide() {
        cancel();
    }

    /**
     * If A is pending and show(B) runs, A is denied first. Should A's callback call show(C), the
     * nested call denies B without hiding it, because B was never shown, and the outer call then
     * returns early.
     */
    public void show(WebChromeClient owner, String origin, GeolocationPermissions.Callback callback) {
        checkThread();
        Objects.requireNonNull(owner, com.melneza.webkit.internal.chromium.StringDecoder.decode(ENCODED_STRINGS, 108, 5, 1105));
        Objects.requireNonNull(origin, PackedStringDecoder.decode(ENCODED_STRINGS, 113, 6, 1540));
        Objects.requireNonNull(callback, StringUtils.decodeShorts(ENCODED_STRINGS, 119, 8, 795));

        if (closed) {
            callback.invoke(origin, false, false);
            return;
        }

        Pending next = new Pending(owner, origin, callback);
        Pending previous = pending;
        pending = next;
        try {
            finishCanceled(previous);
            // Finishing the previous prompt may already have replaced or canceled this one.
            if (pending != next) {
                return;
            }

            // Marked before the owner is called, so if that call throws, the cleanup cancel still
            // asks the owner to hide the prompt.
            next.shown = true;
            owner.onGeolocationPermissionsShowPrompt(origin, (requestedOrigin, allowed, remember) ->
                    onPromptResult(next, origin, callback, requestedOrigin, allowed, remember));
        } catch (RuntimeException | Error invocation) {
            // Cleanup runs only if nothing re-entered and replaced this prompt. A failure during
            // cleanup is attached to the original exception instead of hiding it.
            if (pending == next) {
                try {
                    cancel();
                } catch (RuntimeException | Error cleanup) {
                    invocation.addSuppressed(cleanup);
                }
            }
            throw invocation;
        }
    }

    /**
     * Every public entry point and every prompt result must arrive on the main looper thread.
     */
    private static void checkThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return;
        }
        throw new IllegalStateException(com.melneza.webkit.internal.chromium.StringDecoder.decode(ENCODED_STRINGS, 0, 58, 2438));
    }

    private static void finishCanceled(Pending canceled) {
        if (canceled == null) {
            return;
        }

        // The denial is sent in finally, so the callback is still answered when hiding the prompt
        // throws.
        try {
            if (canceled.shown) {
                canceled.owner.onGeolocationPermissionsHidePrompt();
            }
        } finally {
            canceled.callback.invoke(canceled.origin, false, false);
        }
    }

    private void onPromptResult(Pending completed, String origin, GeolocationPermissions.Callback callback,
            String requestedOrigin, boolean allowed, boolean remember) {
        checkThread();
        Pending active = pending;
        // A result for a prompt that is no longer active is ignored.
        if (active != completed) {
            return;
        }
        // An answer for the active prompt must name the same origin it was asked about.
        if (!origin.equals(requestedOrigin)) {
            throw new IllegalArgumentException(com.melneza.webkit.internal.chromium.StringDecoder.decode(ENCODED_STRINGS, 58, 50, 1824));
        }

        // The prompt is cleared before the callback runs, so a show from inside it starts fresh
        // instead of cancelling this finished prompt.
        pending = null;
        callback.invoke(origin, allowed, remember);
    }

    /**
     * Holds one request together with whether the owner has been asked to display it.
     */
    static final class Pending {
        final WebChromeClient owner;
        final String origin;
        final GeolocationPermissions.Callback callback;
        boolean shown;

        Pending(WebChromeClient owner, String origin, GeolocationPermissions.Callback callback) {
            this.owner = owner;
            this.origin = origin;
            this.callback = callback;
        }
    }
}
