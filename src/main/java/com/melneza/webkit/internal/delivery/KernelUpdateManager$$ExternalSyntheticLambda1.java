package com.melneza.webkit.internal.delivery;

import java.io.File;


/**
 * File callback that forwards the captured manager, two strings, flag and long, together with the
 * received file, to one static handler. It returns the handler's result unchanged.
 */
public final class KernelUpdateManager$$ExternalSyntheticLambda1 implements FileIo.FileFunction {
    public final KernelUpdateManager f$0;
    public final String f$1;
    public final boolean f$2;
    public final String f$3;
    public final long f$4;

    public KernelUpdateManager$$ExternalSyntheticLambda1(KernelUpdateManager kernelUpdateManager, String first, boolean flag,
            String second, long value) {
        f$0 = kernelUpdateManager;
        f$1 = first;
        f$2 = flag;
        f$3 = second;
        f$4 = value;
        // State-code driven loop; ends when the dispatcher yields the terminal code.
        String state = "\u06e4\u06e2\u06e3";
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
            // Codes 1747900 and 1755590 both reach this reassignment. Only 1751589 leaves the
            // constructor.
            state = "\u06e0\u06e7\u06e3";
        }
    }

    /**
     * The file is not stored. It is used only in the handler call. flag starts false and value 0,
     * so those defaults are passed on if their cases have not run before the call.
     */
    @Override // com.melneza.webkit.internal.delivery.FileIo.FileFunction
    public final Object apply(File file) {
        KernelUpdateManager kernelUpdateManager = null;
        long value = 0L;
        String state = "\u06e7\u06e7\u06e1";
        String second = null;
        Object result = null;
        boolean flag = false;
        String first = null;
        while (true) {
            switch (com.melneza.webkit.internal.chromium.StringDecoder.hashOf(state)) {
                case 1746782:
                    flag = f$2;
                    state = "\u06e8\u06e2\u06e8";
                    continue;
                case 1748641:
                    value = f$4;
                    state = "\u06e4\u06e1\u06df";
                    continue;
                case 1751554:
                    result = KernelUpdateManager.beginDelivery(kernelUpdateManager, first, flag,
                            second, value, file);
                    state = "\u06e5\u06e2\u06e0";
                    continue;
                case 1752547:
                    return result;
                case 1754625:
                    kernelUpdateManager = f$0;
                    state = "\u06e1\u06e4\u06e1";
                    continue;
                case 1755438:
                    second = f$3;
                    state = "\u06e1\u06e0\u06e0";
                    continue;
                default:
                    first = f$1;
                    state = "\u06df\u06e2\u06e1";
                    continue;
            }
        }
    }
}
