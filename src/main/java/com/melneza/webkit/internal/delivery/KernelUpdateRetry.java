/*
 * Retry policy bound to one manager, context, kernel revision and payload name; shouldRetry asks
 * the static KernelUpdateManager.shouldDownloadAgain about a given validator task and returns its
 * answer.
 */
package com.melneza.webkit.internal.delivery;

import android.content.Context;


public final class KernelUpdateRetry implements Callbacks.Retry {
    public final KernelUpdateManager manager;
    public final Context context;
    public final String kernelRevision;
    public final String payloadName;

    public KernelUpdateRetry(KernelUpdateManager manager, Context context,
            String kernelRevision, String payloadName) {
        this.manager = manager;
        this.context = context;
        this.kernelRevision = kernelRevision;
        this.payloadName = payloadName;
        // State-code driven loop; ends when the dispatcher yields the terminal code.
        String state = "\u06e2\u06e5\u06e3";
        // Only a pass hashing to 1749760 returns; 1749695 and 1751650 lead to one next state and
        // any other code to another.
        while (true) {
            int code = com.melneza.webkit.internal.chromium.StringDecoder.hashOf(state);
            if (code != 1749695) {
                if (code == 1749760) {
                    return;
                }
                if (code != 1751650) {
                    state = "\u06e4\u06e4\u06e2";
                    continue;
                }
            }
            state = "\u06e2\u06e3\u06e0";
        }
    }

    @Override
    public final boolean shouldRetry(PayloadValidator task) {
        KernelUpdateManager manager = null;
        String payloadName = null;
        boolean result = false;
        String state = "\u06e6\u06df\u06e5";
        Context context = null;
        String kernelRevision = null;
        while (true) {
            // The four fields are copied in separate cases and the task comes from the parameter.
            // result starts false, so the case for 1754383 returns false if the call case has not
            // run.
            switch (com.melneza.webkit.internal.chromium.StringDecoder.hashOf(state)) {
                case 1750722:
                    context = this.context;
                    state = "\u06e7\u06e6\u06e0";
                    continue;
                case 1753420:
                    manager = this.manager;
                    state = "\u06e3\u06e5\u06e4";
                    continue;
                case 1753478:
                    // Argument order follows the constructor's field order after the manager:
                    // context, revision, payload name, then the task being judged.
                    result = KernelUpdateManager.shouldDownloadAgain(manager, context, kernelRevision,
                            payloadName, task);
                    state = "\u06e7\u06df\u06e7";
                    continue;
                case 1754383:
                    return result;
                case 1754593:
                    kernelRevision = this.kernelRevision;
                    state = "\u06df\u06e5\u06e4";
                    continue;
                // Unlisted codes fall to here and load payloadName.
                default:
                    payloadName = this.payloadName;
                    state = "\u06e6\u06e1\u06e1";
                    continue;
            }
        }
    }
}
