package com.melneza.webkit.internal.delivery;

import com.melneza.webkit.KernelUpdateError;
import com.melneza.webkit.KernelUpdateStatus;

import java.io.File;


/**
 * File callback carrying a stage, two strings, two longs and an error. All of them go with the
 * downloaded file to one static handler.
 */
public final class KernelUpdateManager$$ExternalSyntheticLambda10 implements FileIo.FileFunction {
    public final KernelUpdateManager f$0;
    public final KernelUpdateStatus.Stage f$1;
    public final String f$2;
    public final String f$3;
    public final long f$4;
    public final long f$5;
    public final KernelUpdateError f$6;

    /**
     * value and otherValue are separate longs whose order matches the handler's parameters.
     * Passing them the other way round would still compile but swap their meaning.
     */
    public KernelUpdateManager$$ExternalSyntheticLambda10(KernelUpdateManager kernelUpdateManager,
            KernelUpdateStatus.Stage stage, String first, String second, long value, long otherValue,
            KernelUpdateError kernelUpdateError) {
        f$0 = kernelUpdateManager;
        f$1 = stage;
        f$2 = first;
        f$3 = second;
        f$4 = value;
        f$5 = otherValue;
        f$6 = kernelUpdateError;
        // State-code driven loop; ends when the dispatcher yields the terminal code.
        String state = "\u06e3\u06e6\u06df";
        while (true) {
            int code = com.melneza.webkit.internal.chromium.StringDecoder.hashOf(state);
            // Codes 1749821 and 1755491 share the reassignment below, and 1752486 picks another
            // state. Every other code returns, so here the default path is the exit.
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

    /**
     * Only stage is loaded by the default branch; every other field has its own case. Any local
     * not yet loaded reaches the handler as null or 0. The handler's result is returned as is,
     * null included.
     */
    @Override // com.melneza.webkit.internal.delivery.FileIo.FileFunction
    public final Object apply(File file) {
        Object result = null;
        String state = "\u06e2\u06e6\u06e8";
        KernelUpdateManager kernelUpdateManager = null;
        KernelUpdateStatus.Stage stage = null;
        String first = null;
        String second = null;
        KernelUpdateError kernelUpdateError = null;
        long value = 0L;
        long otherValue = 0L;
        while (true) {
            switch (com.melneza.webkit.internal.chromium.StringDecoder.hashOf(state)) {
                case 56292:
                    kernelUpdateError = f$6;
                    state = "\u06e6\u06e3\u06e5";
                    continue;
                case 1747901:
                    otherValue = f$5;
                    state = "\u06df\u06e3";
                    continue;
                case 1748862:
                    return result;
                case 1749763:
                    value = f$4;
                    state = "\u06e0\u06e7\u06e4";
                    continue;
                case 1749796:
                    kernelUpdateManager = f$0;
                    state = "\u06e7\u06e7";
                    continue;
                case 1751531:
                    first = f$2;
                    state = "\u06e4\u06e6\u06e7";
                    continue;
                case 1751717:
                    second = f$3;
                    state = "\u06e2\u06e5\u06e6";
                    continue;
                case 1753544:
                    result = KernelUpdateManager.recordPhase(kernelUpdateManager, stage, first,
                            second, value, otherValue, kernelUpdateError, file);
                    state = "\u06e1\u06e7\u06e4";
                    continue;
                default:
                    stage = f$1;
                    state = "\u06e4\u06e0\u06e7";
                    continue;
            }
        }
    }
}
