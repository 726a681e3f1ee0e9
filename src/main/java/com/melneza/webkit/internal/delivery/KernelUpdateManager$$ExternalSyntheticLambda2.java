package com.melneza.webkit.internal.delivery;

import android.content.Context;


/**
 * Retry decision that delegates to one static predicate. It passes the captured context and
 * strings along with the validator being judged.
 */
public final class KernelUpdateManager$$ExternalSyntheticLambda2 implements Callbacks.Retry {
    public final KernelUpdateManager f$0;
    public final Context f$1;
    public final String f$2;
    public final String f$3;

    public KernelUpdateManager$$ExternalSyntheticLambda2(KernelUpdateManager kernelUpdateManager, Context context,
            String first, String second) {
        f$0 = kernelUpdateManager;
        f$1 = context;
        f$2 = first;
        f$3 = second;
        // State-code driven loop; ends when the dispatcher yields the terminal code.
        String state = "\u06e2\u06e5\u06e3";
        while (true) {
            int code = com.melneza.webkit.internal.chromium.StringDecoder.hashOf(state);
            // Codes 1749695 and 1751650 share the final reassignment, and only 1749760 returns.
            // Any other code picks a fixed state.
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

    /**
     * The answer is whatever the predicate returns. result starts false, so false comes back if
     * the returning case is reached before the call.
     */
    @Override // com.melneza.webkit.internal.delivery.Callbacks.Retry
    public final boolean shouldRetry(PayloadValidator payloadValidator) {
        KernelUpdateManager kernelUpdateManager = null;
        String second = null;
        boolean result = false;
        String state = "\u06e6\u06df\u06e5";
        Context context = null;
        String first = null;
        while (true) {
            switch (com.melneza.webkit.internal.chromium.StringDecoder.hashOf(state)) {
                case 1750722:
                    context = f$1;
                    state = "\u06e7\u06e6\u06e0";
                    continue;
                case 1753420:
                    kernelUpdateManager = f$0;
                    state = "\u06e3\u06e5\u06e4";
                    continue;
                case 1753478:
                    result = KernelUpdateManager.shouldDownloadAgain(kernelUpdateManager, context, first,
                            second, payloadValidator);
                    state = "\u06e7\u06df\u06e7";
                    continue;
                case 1754383:
                    return result;
                case 1754593:
                    first = f$2;
                    state = "\u06df\u06e5\u06e4";
                    continue;
                default:
                    second = f$3;
                    state = "\u06e6\u06e1\u06e1";
                    continue;
            }
        }
    }
}
