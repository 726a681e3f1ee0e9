/*
 * Runnable that holds one BackgroundTaskScheduler.Running and passes it to
 * BackgroundTaskScheduler.removeRun when run.
 */
package com.melneza.webkit.internal;

public final class BackgroundTaskSchedulerRetireTask implements Runnable {
    public final BackgroundTaskScheduler.Running running;
    public BackgroundTaskSchedulerRetireTask(BackgroundTaskScheduler.Running running) {
        this.running = running;
    }

    @Override
    public final void run() {
        BackgroundTaskScheduler.removeRun(running);
    }
}
