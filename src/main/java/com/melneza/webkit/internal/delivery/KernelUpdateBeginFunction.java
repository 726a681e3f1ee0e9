/*
 * Holds the five values needed to begin a delivery. When applied to a folder, it passes them with
 * that folder to the static KernelUpdateManager.beginDelivery and returns whatever that returns.
 * The constructor stores every field before its loop. apply copies each field into a local in its
 * own switch case, so the call sees only the locals copied by the time its case runs.
 */
package com.melneza.webkit.internal.delivery;

import java.io.File;


public final class KernelUpdateBeginFunction implements FileIo.FileFunction {
    public final KernelUpdateManager manager;
    public final String kernelRevision;
    public final boolean engineRunning;
    public final String payloadName;
    public final long size;

    public KernelUpdateBeginFunction(KernelUpdateManager manager, String kernelRevision, boolean engineRunning,
            String payloadName, long size) {
        this.manager = manager;
        this.kernelRevision = kernelRevision;
        this.engineRunning = engineRunning;
        this.payloadName = payloadName;
        this.size = size;
        // State-code driven loop; ends when the dispatcher yields the terminal code.
        String state = "\u06e4\u06e2\u06e3";
        // Only the local state changes in this loop: a pass hashing to 1751589 returns, 1747900
        // and 1755590 both lead to one next state, and any other code leads to another.
        while (true) {
            int code = com.melneza.webkit.internal.chromium.StringDecoder.hashOf(state);
            if (code != 1747900) {
                if (code == 1751589) {
                    return;
                }
                if (code != 1755590) {
                    state = "\u06e8\u06e7\u06e5";
                    continue;
                }
            }
            state = "\u06e0\u06e7\u06e3";
        }
    }

    /**
     * The root is not stored. It is used only in the handler call. engineRunning starts false and
     * size 0, so those defaults are passed on if their cases have not run before the call.
     */
    @Override
    public final Object apply(File root) {
        KernelUpdateManager manager = null;
        long size = 0L;
        String state = "\u06e7\u06e7\u06e1";
        String payloadName = null;
        Object result = null;
        boolean engineRunning = false;
        String kernelRevision = null;
        while (true) {
            // Every case except the one for 1752547 sets a new state and continues, so that case
            // is the only exit and returns null if the call case never ran.
            switch (com.melneza.webkit.internal.chromium.StringDecoder.hashOf(state)) {
                case 1746782:
                    engineRunning = this.engineRunning;
                    state = "\u06e8\u06e2\u06e8";
                    continue;
                case 1748641:
                    size = this.size;
                    state = "\u06e4\u06e1\u06df";
                    continue;
                case 1751554:
                    // The manager goes in as the first argument of a static call, not as a
                    // receiver; manager, kernelRevision and payloadName arrive as null if their
                    // cases have not run yet.
                    result = KernelUpdateManager.beginDelivery(manager, kernelRevision, engineRunning,
                            payloadName, size, root);
                    state = "\u06e5\u06e2\u06e0";
                    continue;
                case 1752547:
                    return result;
                case 1754625:
                    manager = this.manager;
                    state = "\u06e1\u06e4\u06e1";
                    continue;
                case 1755438:
                    payloadName = this.payloadName;
                    state = "\u06e1\u06e0\u06e0";
                    continue;
                default:
                    kernelRevision = this.kernelRevision;
                    state = "\u06df\u06e2\u06e1";
                    continue;
            }
        }
    }
}
