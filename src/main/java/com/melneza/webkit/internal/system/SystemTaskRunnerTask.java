package com.melneza.webkit.internal.system;

/**
 * Runnable that passes the captured task runner to a static method of SystemTaskRunner and keeps
 * no other state.
 */
public final /* synthetic */ class SystemTaskRunnerTask implements Runnable {
    public final /* synthetic */ SystemEngineBackend.SystemTaskRunner f$0;

    public /* synthetic */ SystemTaskRunnerTask(SystemEngineBackend.SystemTaskRunner systemTaskRunner) {
        this.f$0 = systemTaskRunner;
    }

    @Override
    public final void run() {
        SystemEngineBackend.SystemTaskRunner.sendClaimedWindow(this.f$0);
    }
}
