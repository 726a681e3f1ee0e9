package com.melneza.webkit.internal.system;

/**
 * Runnable that passes the captured task runner to a static method of SystemTaskRunner and keeps
 * no other state.
 */
public final /* synthetic */ class SystemTaskRunnerTask implements Runnable {
    public final /* synthetic */ SystemEngineBackend.SystemTaskRunner request;

    public /* synthetic */ SystemTaskRunnerTask(SystemEngineBackend.SystemTaskRunner request) {
        this.request = request;
    }

    @Override
    public final void run() {
        SystemEngineBackend.SystemTaskRunner.sendClaimedWindow(this.request);
    }
}
