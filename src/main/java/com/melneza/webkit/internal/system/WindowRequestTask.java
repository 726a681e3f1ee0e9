package com.melneza.webkit.internal.system;

/**
 * Runnable that passes the captured window request to a static method of WindowRequest and keeps
 * no other state.
 */
public final /* synthetic */ class WindowRequestTask implements Runnable {
    public final /* synthetic */ SystemEngineBackend.WindowRequest request;

    public /* synthetic */ WindowRequestTask(SystemEngineBackend.WindowRequest request) {
        this.request = request;
    }

    @Override
    public final void run() {
        SystemEngineBackend.WindowRequest.sendClaimedWindow(this.request);
    }
}
