/*
 * Progress listener bound to one manager, kernel revision and payload name; each onProgress call
 * forwards those three with the reported progress record and counts to the static
 * KernelUpdateManager.reportDownloadProgress.
 */
package com.melneza.webkit.internal.delivery;


public final class KernelUpdateProgressCallback implements Callbacks.ProgressCallback {
    public final KernelUpdateManager manager;
    public final String kernelRevision;
    public final String payloadName;

    public KernelUpdateProgressCallback(KernelUpdateManager manager, String kernelRevision,
            String payloadName) {
        this.manager = manager;
        this.kernelRevision = kernelRevision;
        this.payloadName = payloadName;
        // State-code driven loop; ends when the dispatcher yields the terminal code.
        String state = "\u06e3\u06e5\u06df";
        // Codes 1747927 and 1748797 lead to one next state, 1753478 to another, and any other code
        // returns.
        while (true) {
            int code = com.melneza.webkit.internal.chromium.StringDecoder.hashOf(state);
            if (code != 1747927 && code != 1748797) {
                if (code != 1753478) {
                    return;
                }
                state = "\u06e0\u06e8\u06df";
                continue;
            }
            state = "\u06e1\u06e5\u06e1";
        }
    }

    @Override
    public final void onProgress(PayloadValidator.Progress progress, long done, long total) {
        KernelUpdateManager manager = null;
        String payloadName = null;
        String state = "\u06e8\u06e3\u06df";
        String kernelRevision = null;
        while (true) {
            // Only the three fields are copied in cases. progress, done and total come straight
            // from the parameters, so they reach reportDownloadProgress even if no copy case has
            // run. The case for 56418 is the only exit.
            switch (com.melneza.webkit.internal.chromium.StringDecoder.hashOf(state)) {
                case 56418:
                    return;
                case 1748859:
                    KernelUpdateManager.reportDownloadProgress(manager, kernelRevision, payloadName, progress,
                            done, total);
                    state = "\u06e3\u06e5";
                    continue;
                case 1753508:
                    payloadName = this.payloadName;
                    state = "\u06e1\u06e7\u06e1";
                    continue;
                case 1755460:
                    manager = this.manager;
                    state = "\u06e8\u06e2\u06e4";
                    continue;
                // Codes without their own case land here and load kernelRevision.
                default:
                    kernelRevision = this.kernelRevision;
                    state = "\u06e6\u06e2\u06e0";
                    continue;
            }
        }
    }
}
