package com.melneza.webkit.internal.delivery;

import android.content.Context;

import com.melneza.webkit.KernelDeliveryConfig;


/**
 * Producer that hands six captured values to one static factory on KernelUpdateManager each time a
 * task is requested.
 */
public final class KernelUpdateManager$$ExternalSyntheticLambda0 implements Callbacks.Producer {
    public final KernelUpdateManager f$0;
    public final String f$1;
    public final String f$2;
    public final Context f$3;
    public final KernelDeliveryConfig f$4;
    public final InstalledPackagesQuery.Callback f$5;

    /**
     * Fields keep the order of the factory's parameters, so swapping first and second here would
     * swap them in the forwarded call.
     */
    public KernelUpdateManager$$ExternalSyntheticLambda0(KernelUpdateManager kernelUpdateManager, String first, String second,
            Context context, KernelDeliveryConfig kernelDeliveryConfig, InstalledPackagesQuery.Callback callback) {
        f$0 = kernelUpdateManager;
        f$1 = first;
        f$2 = second;
        f$3 = context;
        f$4 = kernelDeliveryConfig;
        f$5 = callback;
        // State-code driven loop; ends when the dispatcher yields the terminal code.
        String state = "\u06e0\u06df\u06e3";
        while (true) {
            int code = com.melneza.webkit.internal.chromium.StringDecoder.hashOf(state);
            if (code == 1747652) {
                return;
            }
            // Only 1753637 selects the first state. The test against 1751682 never changes the
            // outcome, because a code equal to 1753637 already differs from it. The loop changes
            // only the local state, not the fields set above.
            state = code != 1751682 && code == 1753637 ? "\u06e4\u06e5\u06e3" : "\u06e6\u06e8\u06e0";
        }
    }

    /**
     * Each case copies one field into a local. The factory call sits in the default branch and
     * passes whatever the locals hold at that point, so a field not yet copied arrives as null. If
     * the returning case comes first, null is returned.
     */
    @Override // com.melneza.webkit.internal.delivery.Callbacks.Producer
    public final PayloadValidator createTask() {
        KernelUpdateManager kernelUpdateManager = null;
        PayloadValidator result = null;
        String second = null;
        Context context = null;
        KernelDeliveryConfig kernelDeliveryConfig = null;
        InstalledPackagesQuery.Callback callback = null;
        String state = "\u06e2\u06df\u06e2";
        String first = null;
        while (true) {
            switch (com.melneza.webkit.internal.chromium.StringDecoder.hashOf(state)) {
                case 1747744:
                    context = f$3;
                    state = "\u06e8\u06e1\u06e2";
                    continue;
                case 1748702:
                    second = f$2;
                    state = "\u06e0\u06e2\u06e2";
                    continue;
                case 1749573:
                    kernelUpdateManager = f$0;
                    state = "\u06e2\u06e1\u06e6";
                    continue;
                case 1749639:
                    first = f$1;
                    state = "\u06e1\u06e2\u06df";
                    continue;
                case 1752608:
                    callback = f$5;
                    state = "\u06e2\u06e2";
                    continue;
                case 1753573:
                    return result;
                case 1755401:
                    kernelDeliveryConfig = f$4;
                    state = "\u06e5\u06e4\u06df";
                    continue;
                default:
                    result = KernelUpdateManager.createDownloadTask(kernelUpdateManager, first, second,
                            context, kernelDeliveryConfig, callback);
                    state = "\u06e6\u06e4\u06e3";
                    continue;
            }
        }
    }
}
