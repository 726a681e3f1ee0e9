/*
 * Supplies PayloadValidator instances on demand: each createTask call passes the six stored values
 * to the static KernelUpdateManager.createDownloadTask and returns the task it builds. The
 * producer keeps no other state, so every createTask call goes through createDownloadTask again.
 * The check field, an InstalledPackagesQuery.Callback, is passed through untouched.
 */
package com.melneza.webkit.internal.delivery;

import android.content.Context;

import com.melneza.webkit.KernelDeliveryConfig;


public final class KernelUpdateDownloadProducer implements Callbacks.Producer {
    public final KernelUpdateManager manager;
    public final String kernelRevision;
    public final String payloadName;
    public final Context context;
    public final KernelDeliveryConfig config;
    public final InstalledPackagesQuery.Callback check;

    /**
     * Fields keep the order of the factory's parameters, so swapping kernelRevision and payloadName
     * here would swap them in the forwarded call.
     */
    public KernelUpdateDownloadProducer(KernelUpdateManager manager, String kernelRevision, String payloadName,
            Context context, KernelDeliveryConfig config, InstalledPackagesQuery.Callback check) {
        this.manager = manager;
        this.kernelRevision = kernelRevision;
        this.payloadName = payloadName;
        this.context = context;
        this.config = config;
        this.check = check;
        // State-code driven loop; ends when the dispatcher yields the terminal code.
        String state = "\u06e0\u06df\u06e3";
        // A pass hashing to 1747652 returns. Otherwise the ternary picks its first string only for
        // 1753637, since any code equal to 1753637 already differs from 1751682, and picks the
        // second string for all other codes, 1751682 included.
        while (true) {
            int code = com.melneza.webkit.internal.chromium.StringDecoder.hashOf(state);
            if (code == 1747652) {
                return;
            }
            state = code != 1751682 && code == 1753637 ? "\u06e4\u06e5\u06e3" : "\u06e6\u06e8\u06e0";
        }
    }

    /**
     * createTask copies the six fields into locals, one per switch case, and the default case
     * makes the call, so any code without its own case triggers createDownloadTask with the locals
     * loaded so far.
     */
    @Override
    public final PayloadValidator createTask() {
        KernelUpdateManager manager = null;
        PayloadValidator result = null;
        String payloadName = null;
        Context context = null;
        KernelDeliveryConfig config = null;
        InstalledPackagesQuery.Callback check = null;
        String state = "\u06e2\u06df\u06e2";
        String kernelRevision = null;
        while (true) {
            switch (com.melneza.webkit.internal.chromium.StringDecoder.hashOf(state)) {
                case 1747744:
                    context = this.context;
                    state = "\u06e8\u06e1\u06e2";
                    continue;
                case 1748702:
                    payloadName = this.payloadName;
                    state = "\u06e0\u06e2\u06e2";
                    continue;
                case 1749573:
                    manager = this.manager;
                    state = "\u06e2\u06e1\u06e6";
                    continue;
                case 1749639:
                    kernelRevision = this.kernelRevision;
                    state = "\u06e1\u06e2\u06df";
                    continue;
                case 1752608:
                    check = this.check;
                    state = "\u06e2\u06e2";
                    continue;
                // The only exit; it returns null if the default case has not run, since result
                // starts null.
                case 1753573:
                    return result;
                case 1755401:
                    config = this.config;
                    state = "\u06e5\u06e4\u06df";
                    continue;
                default:
                    result = KernelUpdateManager.createDownloadTask(manager, kernelRevision, payloadName,
                            context, config, check);
                    state = "\u06e6\u06e4\u06e3";
                    continue;
            }
        }
    }
}
