/*
 * File callback that, when applied to a folder, passes its context, progress record and validator
 * task with that folder to the static KernelUpdateManager.verifyAndInstall. It returns the Boolean
 * it gets back as an Object. The constructor only stores the three references, and apply reads
 * them into locals in separate switch cases.
 */
package com.melneza.webkit.internal.delivery;

import android.content.Context;

import java.io.File;


public final class KernelUpdateInstallFunction implements FileIo.FileFunction {
    public final Context context;
    public final PayloadValidator.Progress progress;
    public final PayloadValidator task;

    public KernelUpdateInstallFunction(Context context, PayloadValidator.Progress progress,
            PayloadValidator task) {
        this.context = context;
        this.progress = progress;
        this.task = task;
        // State-code driven loop; ends when the dispatcher yields the terminal code.
        String state = "\u06e4\u06e2\u06e6";
        // 1748863 and 1753511 lead to one next state, 1749764 to another, and any other code
        // returns from the constructor.
        while (true) {
            int code = com.melneza.webkit.internal.chromium.StringDecoder.hashOf(state);
            if (code != 1748863) {
                if (code == 1749764) {
                    state = "\u06e6\u06e2\u06e3";
                    continue;
                }
                if (code != 1753511) {
                    return;
                }
            }
            state = "\u06e1\u06e7\u06e5";
        }
    }

    @Override
    public final Object apply(File root) {
        Boolean result = null;
        PayloadValidator.Progress progress = null;
        PayloadValidator task = null;
        String state = "\u06e6\u06e7\u06e2";
        Context context = null;
        while (true) {
            // The case for 1746751 is the only exit; result starts null, so callers can receive
            // null rather than a Boolean if the verify case has not run.
            switch (com.melneza.webkit.internal.chromium.StringDecoder.hashOf(state)) {
                case 1746751:
                    return result;
                case 1747905:
                    task = this.task;
                    state = "\u06e6\u06e0\u06e0";
                    continue;
                case 1753446:
                    // The folder comes from apply's parameter, not from a field, so one instance
                    // can be applied to different folders.
                    result = KernelUpdateManager.verifyAndInstall(context, progress, task,
                            root);
                    state = "\u06df\u06e1\u06e1";
                    continue;
                case 1753665:
                    context = this.context;
                    state = "\u06e5\u06df\u06e8";
                    continue;
                default:
                    progress = this.progress;
                    state = "\u06e0\u06e7\u06e8";
                    continue;
            }
        }
    }
}
