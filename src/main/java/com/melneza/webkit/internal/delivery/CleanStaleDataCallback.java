/*
 * Runs ComponentDelivery.cleanStaleProcessDirs with the Context given at construction whenever run
 * is called, letting exceptions propagate.
 */
package com.melneza.webkit.internal.delivery;

import android.content.Context;

public final class CleanStaleDataCallback implements ComponentDelivery.Callback {

    public final Context context;

    public CleanStaleDataCallback(Context context) {
        this.context = context;
    }

    @Override
    public final void run() throws Exception {
        ComponentDelivery.cleanStaleProcessDirs(context);
    }
}
