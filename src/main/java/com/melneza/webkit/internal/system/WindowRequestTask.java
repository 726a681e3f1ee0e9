package com.melneza.webkit.internal.system;

/**
 * Runnable that passes the captured window request to a static method of WindowRequest and keeps
 * no other state.
 */
public final class WindowRequestTask implements Runnable {
    public final SystemEngineBackend.WindowRequest request;

    public WindowRequestTask(SystemEngineBackend.WindowRequest request) {
        this.request = request;
    }

    @Override
    public final void run() {
        SystemEngineBackend.WindowRequest.sendClaimedWindow(this.request);
    }
}
