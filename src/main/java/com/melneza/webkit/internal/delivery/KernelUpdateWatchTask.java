/*
 * Runnable whose run calls the static KernelUpdateManager.watchDeliveryFolder with its manager,
 * context and config. Construction stores the three references first, then runs a state loop that
 * changes only a local.
 */
package com.melneza.webkit.internal.delivery;

import android.content.Context;

import com.melneza.webkit.KernelDeliveryConfig;


/**
 * Runnable carrying a context and a delivery config to a static manager routine. It has the same
 * fields as KernelUpdateCheckTask but calls a different target.
 */
public final class KernelUpdateWatchTask implements Runnable {
    public final KernelUpdateManager manager;
    public final Context context;
    public final KernelDeliveryConfig config;

    public KernelUpdateWatchTask(KernelUpdateManager manager, Context context,
            KernelDeliveryConfig config) {
        this.manager = manager;
        this.context = context;
        this.config = config;
        // State-code driven loop; ends when the dispatcher yields the terminal code.
        String state = "\u06df\u06e1\u06e6";
        // Only 1746756 returns; 56573 leads to one next state and any other code to another.
        while (true) {
            int code = com.melneza.webkit.internal.chromium.StringDecoder.hashOf(state);
            if (code != 56573) {
                if (code != 1746756) {
                    state = "\u06e1\u06e2";
                    continue;
                }
                return;
            }
            state = "\u06e3\u06df\u06e5";
        }
    }

    @Override
    public final void run() {
        KernelUpdateManager manager = null;
        KernelDeliveryConfig config = null;
        String state = "\u06e8\u06e3\u06df";
        Context context = null;
        while (true) {
            // The case for 1754655 is the only exit. watchDeliveryFolder gets null for any of
            // manager, context or config whose copy case has not run before it; context is copied
            // in the default.
            switch (com.melneza.webkit.internal.chromium.StringDecoder.hashOf(state)) {
                case 1747810:
                    // The manager is passed as the first argument of a static call, so a null
                    // manager here is handed on rather than dereferenced in this class.
                    KernelUpdateManager.watchDeliveryFolder(manager, context,
                            config);
                    state = "\u06e7\u06e8\u06e0";
                    continue;
                case 1754655:
                    return;
                case 1755433:
                    config = this.config;
                    state = "\u06e0\u06e4\u06e6";
                    continue;
                case 1755460:
                    manager = this.manager;
                    state = "\u06e6\u06e0\u06e5";
                    continue;
                default:
                    context = this.context;
                    state = "\u06e8\u06e2\u06e3";
                    continue;
            }
        }
    }
}
