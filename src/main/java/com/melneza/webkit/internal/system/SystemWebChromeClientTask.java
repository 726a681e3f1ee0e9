package com.melneza.webkit.internal.system;


/**
 * Runnable that carries a window request and a flag and passes both, unchanged, to a static
 * method of SystemWebChromeClient.
 */
public final class SystemWebChromeClientTask implements Runnable {
    public final SystemEngineBackend.WindowRequest request;
    public final boolean created;

    public SystemWebChromeClientTask(SystemEngineBackend.WindowRequest request, boolean created) {
        this.request = request;
        this.created = created;
        // Runs after both final fields are set and cannot alter them.
        String state = "\u06df\u06df\u06e0";
        while (true) {
            int i = com.melneza.webkit.internal.chromium.StringDecoder.hashOf(state);
            if (i == 1746688) {
                return;
            }
            state = i != 1746816 && i == 1755617 ? "\u06df\u06e3\u06e4" : "\u06e0\u06e8\u06e6";
        }
    }

    @Override
    public final void run() {
        SystemEngineBackend.SystemWebChromeClient.dropUnlessCreated(this.request, this.created);
    }
}
