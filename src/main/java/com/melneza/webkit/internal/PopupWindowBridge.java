/*
 * Keeps a main-thread registry from each WebView to a weakly held Access, and uses it to give an
 * opener the engine backend of its popup target. claimTarget looks up both views, checks that the
 * parent's backend is current and live and that the target's backend matches it in class and
 * profile id, lets the parent backend vet the target, and then claims the target. Views must be
 * registered before claimTarget can use them. Lookups fail once a view is unregistered or
 * destroyed, or once its Access has been collected.
 */
package com.melneza.webkit.internal;

import android.os.Looper;

import com.melneza.webkit.WebView;
import com.melneza.webkit.internal.delivery.StringDecoder;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;


/** Pairs popup windows with their opener's exact runtime engine backend. */
public final class PopupWindowBridge {
    private static final short[] short_ = {2616, 2563, 2572, 2587, 2572, 2564, 2561, 2572, 2575, 2561, 2568, 2637, 2589,
            2562, 2589, 2584, 2589, 2637, 2587, 2564, 2568, 2586, 2450, 2477, 2482, 2487, 2482, 2530, 2479, 2487, 2481,
            2486, 2530, 2487, 2481, 2471, 2530, 2486, 2474, 2471, 2530, 2481, 2467, 2479, 2471, 2530, 2464, 2467, 2465,
            2473, 2471, 2476, 2470, 2530, 2467, 2476, 2470, 2530, 2482, 2480, 2477, 2468, 2475, 2478, 2471, 1215, 1152,
            1183, 1178, 1183, 1231, 1180, 1152, 1178, 1181, 1164, 1162, 1231, 1176, 1166, 1180, 1231, 1181, 1162, 1183,
            1155, 1166, 1164, 1162, 1163, 1231, 1152, 1181, 1231, 1163, 1162, 1180, 1179, 1181, 1152, 1174, 1162, 1163,
            1761, 1664, 1732, 1737, 1747, 1748, 1737, 1742, 1731, 1748, 1664, 1731, 1736, 1737, 1740, 1732, 1664, 1737,
            1747, 1664, 1746, 1733, 1745, 1749, 1737, 1746, 1733, 1732, 1648, 1615, 1616, 1621, 1616, 1536, 1608, 1601,
            1614, 1604, 1615, 1606, 1606, 1536, 1618, 1605, 1617, 1621, 1609, 1618, 1605, 1619, 1536, 1620, 1608, 1605,
            1536, 1653, 1641, 1536, 1620, 1608, 1618, 1605, 1601, 1604};
    /**
     * Keys are weak, so the registry does not keep WebViews alive, and values are WeakReferences,
     * so the map never holds an Access strongly. WeakHashMap is unsynchronized, so every public
     * method first checks for the main thread.
     */
    private static final Map<WebView, WeakReference<Access>> VIEWS = new WeakHashMap<>();

    private PopupWindowBridge() {
    }

    public static void register(WebView view, Access access) {
        uiThread();
        VIEWS.put(view, new WeakReference<>(access));
    }

    public static EngineBackend claimTarget(
            WebView parent,
            EngineBackend parentBackend,
            WebView target) {
        uiThread();
        // Rejects a missing target and a popup that targets its own opener.
        if (target == null || parent == target) {
            throw new IllegalArgumentException(StringDecoder.decodeShorts(short_, 103, 28, 1696));
        }
        Access parentAccess = access(parent);
        EngineBackend parentView = parentAccess.backend();
        // The caller's backend must be the very instance the parent's Access reports now
        // (reference equality) and must not be destroyed, so a stale backend cannot claim a popup.
        if (parentView != parentBackend || parentBackend.isDestroyed()) {
            throw new IllegalStateException(com.melneza.webkit.internal.chromium.StringDecoder.decode(short_, 65, 38, 1263));
        }
        Access targetAccess = access(target);
        EngineBackend targetView = targetAccess.backend();
        // The target must use the same backend implementation class and the same profile id as the
        // opener.
        if (parentView.getClass() != targetView.getClass()
                || !parentView.getProfileId().equals(targetView.getProfileId())) {
            throw new IllegalArgumentException(com.melneza.webkit.internal.chromium.StringDecoder.decode(short_, 22, 43, 2498));
        }
        // Validation runs before claim, so if validatePopupTarget throws, the target stays
        // unclaimed.
        parentBackend.validatePopupTarget(targetView);
        targetAccess.claim();
        return targetView;
    }

    public static void unregister(WebView view) {
        uiThread();
        VIEWS.remove(view);
    }

    private static Access access(WebView view) {
        WeakReference<Access> reference = VIEWS.get(view);
        Access access = reference == null ? null : reference.get();
        // Throws when the view was never registered or was unregistered (null reference), when its
        // Access was collected (cleared reference), or when the view is destroyed.
        if (access == null || view.isDestroyed()) {
            throw new IllegalArgumentException(com.melneza.webkit.internal.chromium.StringDecoder.decode(short_, 0, 22, 2669));
        }
        return access;
    }

    private static void uiThread() {
        // A thread without a looper gets null from myLooper and fails this check too.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(com.melneza.webkit.internal.chromium.StringDecoder.decode(short_, 131, 36, 1568));
        }
    }

    /**
     * Supplied when a view is registered; backend() returns the view's current backend, and
     * claim() runs only after every check in claimTarget passes.
     */
    public interface Access {
        EngineBackend backend();
        void claim();
    }
}
