/*
 * Passes each received broadcast intent to MediaRouteNotifications.consume, with false and no
 * callback.
 */
package com.melneza.webkit.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class MediaRouteNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        MediaRouteNotifications.consume(intent, false, null);
    }
}
