package com.melneza.webkit.internal.system;

/**
 * Runnable that passes the captured window request to a static method of SystemEngineBackend and
 * keeps no other state.
 */
public final class SystemEngineBackendTask implements Runnable {
    public final SystemEngineBackend.WindowRequest request;

    public SystemEngineBackendTask(SystemEngineBackend.WindowRequest request) {
        this.request = request;
    }

    @Override
    public final void run() {
        SystemEngineBackend.dropWindowRequest(this.request);
    }
}
