/*
 * Static helper that forwards all arguments to Context.registerReceiver, so broadcasts are
 * permission-filtered and dispatched on the given Handler.
 */
package app.pm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

/**
 * Registers a broadcast receiver with a permission, handler and flags.
 */

public abstract class ReceiverRegistrar {


    /**
     * Returns the registerReceiver result: the first matching sticky Intent, or null.
     */
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler, int flags) {
    	return context.registerReceiver(receiver, filter, broadcastPermission, scheduler, flags);
    }

}
