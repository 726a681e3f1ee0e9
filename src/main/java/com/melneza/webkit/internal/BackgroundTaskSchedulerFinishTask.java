/*
 * Runnable that stores a value, label and flag at construction and passes them to
 * BackgroundTaskScheduler.finishRun when run. Both the constructor and run drive their steps
 * through a loop over state strings. In each loop the hash from StringDecoder.hashOf selects the
 * next step.
 */
package com.melneza.webkit.internal;


public final class BackgroundTaskSchedulerFinishTask implements Runnable {
    /**
     * These fields are final, so the arguments are fixed at construction; run reads them into
     * locals and never changes them.
     */
    public final String value;
    public final String label;
    public final boolean flag;
    /**
     * Captures the three arguments for a later BackgroundTaskScheduler.finishRun call.
     */
    public BackgroundTaskSchedulerFinishTask(String value, String label, boolean flag) {
        this.value = value;
        this.label = label;
        this.flag = flag;
        String state = "\u06e5\u06e2\u06e7";
        while (true) {
            int hash = com.melneza.webkit.internal.chromium.StringDecoder.hashOf(state);
            if (hash != 1747927 && hash != 1748704) {
                if (hash != 1755559) {
                    return;
                }
                state = "\u06e1\u06e2\u06e1";
                continue;
            }
            state = "\u06e0\u06e8\u06df";
        }
    }

    @Override
    public final void run() {
        // The locals start as null and false and are filled from the fields by the state cases.
        String value = null;
        String state = "\u06e6\u06e7\u06e3";
        boolean flag = false;
        String label = null;

        // Copies the fields into locals, then calls finishRun. The step order follows the
        // hashes of the state strings, so editing any literal or case constant changes the
        // sequence.
        while (true) {
            switch (com.melneza.webkit.internal.chromium.StringDecoder.hashOf(state)) {
                case 1751532:
                    // finishRun receives whatever the locals hold at this point, so a copy step
                    // not yet reached would pass null or false.
                    BackgroundTaskScheduler.finishRun(value, label, flag);
                    state = "\u06e4\u06e8\u06e8";
                    continue;

                case 1751780:
                    // This is the only exit from the loop.
                    return;

                case 1753666:
                    value = this.value;
                    state = "\u06e8\u06e7\u06e8";
                    continue;

                case 1754508:
                    flag = this.flag;
                    state = "\u06e4\u06e0\u06e8";
                    continue;

                // Every hash not listed above lands here, so this is an ordinary step that copies
                // the label, not an error case.
                default:
                    label = this.label;
                    state = "\u06e7\u06e3\u06e8";
                    continue;
            }
        }
    }
}
