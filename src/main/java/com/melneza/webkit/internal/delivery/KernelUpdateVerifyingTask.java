/*
 * Runnable that reports the verifying step for one kernel revision and payload: run passes its
 * manager, revision, payload name and progress record to the static
 * KernelUpdateManager.reportVerifying.
 */
package com.melneza.webkit.internal.delivery;


public final class KernelUpdateVerifyingTask implements Runnable {
    public final KernelUpdateManager manager;
    public final String kernelRevision;
    public final String payloadName;
    public final PayloadValidator.Progress progress;

    public KernelUpdateVerifyingTask(KernelUpdateManager manager, String kernelRevision,
            String payloadName, PayloadValidator.Progress progress) {
        this.manager = manager;
        this.kernelRevision = kernelRevision;
        this.payloadName = payloadName;
        this.progress = progress;
        // State-code driven loop; ends when the dispatcher yields the terminal code.
        String state = "\u06e2\u06e8\u06e5";
        // A pass hashing to 1749855 returns; 1750627 leads to the second string and every other
        // code to the first.
        while (true) {
            int code = com.melneza.webkit.internal.chromium.StringDecoder.hashOf(state);
            if (code == 1749855) {
                return;
            }
            state = code != 1750627 ? "\u06e2\u06e6\u06df" : "\u06e7\u06e5\u06e0";
        }
    }

    @Override
    public final void run() {
        KernelUpdateManager manager = null;
        String payloadName = null;
        PayloadValidator.Progress progress = null;
        String state = "\u06e0\u06e1\u06e4";
        String kernelRevision = null;
        while (true) {
            // Each field is loaded in its own case, kernelRevision in the default. reportVerifying
            // receives null for any field not yet loaded, and the case for 1748858 is the only way
            // out.
            switch (com.melneza.webkit.internal.chromium.StringDecoder.hashOf(state)) {
                case 1747715:
                    manager = this.manager;
                    state = "\u06e8\u06e1\u06e3";
                    continue;
                case 1747865:
                    // The progress record is the one fixed at construction, so a task reports the
                    // same record each time it runs.
                    KernelUpdateManager.reportVerifying(manager, kernelRevision, payloadName, progress);
                    state = "\u06e1\u06e7\u06e0";
                    continue;
                case 1748702:
                    progress = this.progress;
                    state = "\u06e0\u06e6\u06df";
                    continue;
                case 1748858:
                    return;
                case 1749640:
                    payloadName = this.payloadName;
                    state = "\u06e1\u06e2\u06df";
                    continue;
                default:
                    kernelRevision = this.kernelRevision;
                    state = "\u06e2\u06e1\u06e7";
                    continue;
            }
        }
    }
}
