package com.melneza.webkit.internal.system;

/**
 * Runnable that passes the captured task runner to a static method of SystemEngineBackend and
 * keeps no other state.
 */
public final /* synthetic */ class SystemEngineBackendTask implements Runnable {
    public final /* synthetic */ SystemEngineBackend.SystemTaskRunner f$0;

    public /* synthetic */ SystemEngineBackendTask(SystemEngineBackend.SystemTaskRunner systemTaskRunner) {
        this.f$0 = systemTaskRunner;
    }

    @Override
    public final void run() {
        SystemEngineBackend.dropWindowRequest(this.f$0);
    }
}
