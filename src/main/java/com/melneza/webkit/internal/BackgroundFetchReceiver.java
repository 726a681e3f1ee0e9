/*
 * Routes broadcasts from background fetch notifications. The dismiss action goes to
 * BackgroundFetchNotifications.dismissed, and anything else, including a null intent, goes to
 * cancelled.
 */
package com.melneza.webkit.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;


/**
 * Background fetch receiver.
 *
 */
public final class BackgroundFetchReceiver extends BroadcastReceiver {
    private static final short[] encodedAction = {2575,2563,2561,2626,2580,2574,2591,2626,2587,2569,2574,2567,2565,2584,2626,2565,2562,2584,2569,2590,2562,2573,2560,2626,2606,2605,2607,2599,2603,2622,2595,2617,2594,2600,2611,2602,2601,2616,2607,2596,2611,2600,2597,2623,2593,2597,2623,2623};

    /** The dismiss action, which BackgroundFetchNotifications gives the notification's delete intent. */
    static final String ACTION_DISMISSED = com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedAction, 0, 48, 0xa6c);

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent still counts as a cancellation and is passed on to cancelled as null.
        if (intent == null) {
            BackgroundFetchNotifications.cancelled(intent);
            return;
        }
        // Calling equals on the constant keeps a null action from throwing; such an intent is
        // treated as cancelled.
        if (ACTION_DISMISSED.equals(intent.getAction())) {
            BackgroundFetchNotifications.dismissed(intent);
        } else {
            BackgroundFetchNotifications.cancelled(intent);
        }
    }
}
