package com.melneza.webkit.internal.delivery;


/**
 * Runnable that binds a manager, two strings and one progress value so they can be delivered later
 * by whatever thread runs it.
 */
public final class KernelUpdateManager$$ExternalSyntheticLambda5 implements Runnable {
    public final KernelUpdateManager f$0;
    public final String f$1;
    public final String f$2;
    public final PayloadValidator.Progress f$3;

    public KernelUpdateManager$$ExternalSyntheticLambda5(KernelUpdateManager kernelUpdateManager, String first,
            String second, PayloadValidator.Progress progress) {
        f$0 = kernelUpdateManager;
        f$1 = first;
        f$2 = second;
        f$3 = progress;
        // State-code driven loop; ends when the dispatcher yields the terminal code.
        String state = "\u06e2\u06e8\u06e5";
        while (true) {
            int code = com.melneza.webkit.internal.chromium.StringDecoder.hashOf(state);
            if (code == 1749855) {
                return;
            }
            // Only 1749855 exits. 1750627 picks one state, and every other code picks the other.
            state = code != 1750627 ? "\u06e2\u06e6\u06df" : "\u06e7\u06e5\u06e0";
        }
    }

    /**
     * progress holds the reference captured at construction. Any change made to that object before
     * run is called is what the handler sees.
     */
    @Override // java.lang.Runnable
    public final void run() {
        KernelUpdateManager kernelUpdateManager = null;
        String second = null;
        PayloadValidator.Progress progress = null;
        String state = "\u06e0\u06e1\u06e4";
        String first = null;
        while (true) {
            switch (com.melneza.webkit.internal.chromium.StringDecoder.hashOf(state)) {
                case 1747715:
                    kernelUpdateManager = f$0;
                    state = "\u06e8\u06e1\u06e3";
                    continue;
                case 1747865:
                    KernelUpdateManager.reportVerifying(kernelUpdateManager, first, second, progress);
                    state = "\u06e1\u06e7\u06e0";
                    continue;
                case 1748702:
                    progress = f$3;
                    state = "\u06e0\u06e6\u06df";
                    continue;
                case 1748858:
                    return;
                case 1749640:
                    second = f$2;
                    state = "\u06e1\u06e2\u06df";
                    continue;
                default:
                    first = f$1;
                    state = "\u06e2\u06e1\u06e7";
                    continue;
            }
        }
    }
}
