/*
 * Runnable that, when run, forwards its manager, context and delivery config to the static
 * KernelUpdateManager.runCheck. run copies them into locals, one per switch case, and the call
 * uses whatever the locals hold when its case is reached.
 */
package com.melneza.webkit.internal.delivery;

import android.content.Context;

import com.melneza.webkit.KernelDeliveryConfig;


/**
 * Runnable with the same captured fields as KernelUpdateWatchTask but a different static target,
 * so the two are not interchangeable.
 */
public final class KernelUpdateCheckTask implements Runnable {
    public final KernelUpdateManager manager;
    public final Context context;
    public final KernelDeliveryConfig config;

    public KernelUpdateCheckTask(KernelUpdateManager manager, Context context,
            KernelDeliveryConfig config) {
        this.manager = manager;
        this.context = context;
        this.config = config;
        // State-code driven loop; ends when the dispatcher yields the terminal code.
        String state = "\u06e0\u06e7\u06e1";
        // Codes 56447 and 1751773 lead to one next state, 1754537 leads to another, and any other
        // code makes the constructor return.
        while (true) {
            int code = com.melneza.webkit.internal.chromium.StringDecoder.hashOf(state);
            if (code != 56447 && code != 1751773) {
                if (code != 1754537) {
                    return;
                }
                state = "\u06e4\u06e3";
                continue;
            }
            state = "\u06e4\u06e8\u06e1";
        }
    }

    @Override
    public final void run() {
        KernelUpdateManager manager = null;
        KernelDeliveryConfig config = null;
        String state = "\u06e6\u06e1\u06e8";
        Context context = null;
        while (true) {
            // The only exit is the case for 1750816; runCheck receives null for each of manager,
            // context and config whose case has not run before it.
            switch (com.melneza.webkit.internal.chromium.StringDecoder.hashOf(state)) {
                case 56474:
                    KernelUpdateManager.runCheck(manager, context,
                            config);
                    state = "\u06e3\u06e8\u06e5";
                    continue;
                case 1750816:
                    return;
                case 1752733:
                    config = this.config;
                    state = "\u06e5\u06df";
                    continue;
                case 1753485:
                    manager = this.manager;
                    state = "\u06e0\u06e5\u06e0";
                    continue;
                // Codes with no case of their own land here, so context is loaded for every
                // unlisted code the state strings produce.
                default:
                    context = this.context;
                    state = "\u06e5\u06e8\u06e0";
                    continue;
            }
        }
    }
}
