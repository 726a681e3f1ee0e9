/*
 * Forwards a geolocation permission answer from the com.melneza.webkit interface to the platform
 * callback captured at construction.
 */
package com.melneza.webkit.internal.system;

import com.melneza.webkit.GeolocationPermissions;


/**
 * Presents a platform geolocation callback through the com.melneza.webkit interface. Origin, allow and
 * retain pass through unchanged.
 */
public final class GeolocationCallbackWrapper implements GeolocationPermissions.Callback {
    public final android.webkit.GeolocationPermissions.Callback delegate;

    public GeolocationCallbackWrapper(android.webkit.GeolocationPermissions.Callback callback) {
        this.delegate = callback;
    }

    @Override
    public final void invoke(String origin, boolean allow, boolean retain) {
        // callback stays null until the branch that reads delegate runs, so the branch that calls
        // invoke depends on that read coming first in the state sequence; the branch for hash
        // 1751778 ends the method.
        android.webkit.GeolocationPermissions.Callback callback = null;
        String state = "\u06e3\u06e6\u06e2";
        while (true) {
            int i = com.melneza.webkit.internal.chromium.StringDecoder.hashOf(state);
            if (i != 1751620) {
                if (i != 1751778) {
                    callback = this.delegate;
                    state = "\u06e4\u06e3\u06e3";
                } else {
                    return;
                }
            } else {
                callback.invoke(origin, allow, retain);
                state = "\u06e4\u06e8\u06e6";
            }
        }
    }
}
