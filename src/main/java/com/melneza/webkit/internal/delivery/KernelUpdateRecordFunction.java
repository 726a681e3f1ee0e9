/*
 * Defers a call to KernelUpdateManager.recordPhase until a folder is available: apply passes the
 * seven fields and that folder to it and returns the result as an Object. Construction stores the
 * fields before a state loop that touches nothing else.
 */
package com.melneza.webkit.internal.delivery;

import com.melneza.webkit.KernelUpdateError;
import com.melneza.webkit.KernelUpdateStatus;

import java.io.File;


/**
 * File callback carrying a stage, two strings, two longs and an error. All of them go with the
 * delivery folder to one static handler.
 */
public final class KernelUpdateRecordFunction implements FileIo.FileFunction {
    public final KernelUpdateManager manager;
    public final KernelUpdateStatus.Stage stage;
    public final String kernelRevision;
    public final String payloadName;
    public final long done;
    public final long total;
    public final KernelUpdateError error;

    /**
     * done and total are separate longs whose order matches the handler's parameters.
     * Passing them the other way round would still compile but swap their meaning.
     */
    public KernelUpdateRecordFunction(KernelUpdateManager manager,
            KernelUpdateStatus.Stage stage, String kernelRevision, String payloadName, long done, long total,
            KernelUpdateError error) {
        this.manager = manager;
        this.stage = stage;
        this.kernelRevision = kernelRevision;
        this.payloadName = payloadName;
        this.done = done;
        this.total = total;
        this.error = error;
        // State-code driven loop; ends when the dispatcher yields the terminal code.
        String state = "\u06e3\u06e6\u06df";
        // 1749821 and 1755491 lead to one next state, 1752486 to another, and any other code
        // returns from the constructor.
        while (true) {
            int code = com.melneza.webkit.internal.chromium.StringDecoder.hashOf(state);
            if (code != 1749821) {
                if (code == 1752486) {
                    state = "\u06e2\u06e7\u06e2";
                    continue;
                }
                if (code != 1755491) {
                    return;
                }
            }
            state = "\u06e8\u06e4\u06df";
        }
    }

    @Override
    public final Object apply(File root) {
        Object result = null;
        String state = "\u06e2\u06e6\u06e8";
        KernelUpdateManager manager = null;
        KernelUpdateStatus.Stage stage = null;
        String kernelRevision = null;
        String payloadName = null;
        KernelUpdateError error = null;
        long done = 0L;
        long total = 0L;
        while (true) {
            // Each of the seven fields is copied in its own case, with stage in the default.
            // Locals start null or 0, so recordPhase can see a null stage, strings or error, and 0
            // for done and total, if their cases have not run.
            switch (com.melneza.webkit.internal.chromium.StringDecoder.hashOf(state)) {
                case 56292:
                    error = this.error;
                    state = "\u06e6\u06e3\u06e5";
                    continue;
                case 1747901:
                    total = this.total;
                    state = "\u06df\u06e3";
                    continue;
                // The only exit, returning null until the recordPhase case has set result.
                case 1748862:
                    return result;
                case 1749763:
                    done = this.done;
                    state = "\u06e0\u06e7\u06e4";
                    continue;
                case 1749796:
                    manager = this.manager;
                    state = "\u06e7\u06e7";
                    continue;
                case 1751531:
                    kernelRevision = this.kernelRevision;
                    state = "\u06e4\u06e6\u06e7";
                    continue;
                case 1751717:
                    payloadName = this.payloadName;
                    state = "\u06e2\u06e5\u06e6";
                    continue;
                case 1753544:
                    // Argument order matches the constructor's: manager, stage, revision, payload
                    // name, done, total, error, and then the folder from apply's parameter.
                    result = KernelUpdateManager.recordPhase(manager, stage, kernelRevision,
                            payloadName, done, total, error, root);
                    state = "\u06e1\u06e7\u06e4";
                    continue;
                // Any code without its own case loads stage here, so stage can be reloaded more
                // than once in one apply call.
                default:
                    stage = this.stage;
                    state = "\u06e4\u06e0\u06e7";
                    continue;
            }
        }
    }
}
