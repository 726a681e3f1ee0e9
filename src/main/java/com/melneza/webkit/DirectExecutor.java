/*
 * Runs each task synchronously on the calling thread, before execute returns.
 */
package com.melneza.webkit;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {
    public DirectExecutor() {
    }

    @Override
    public void execute(Runnable runnable) {
        runnable.run();
    }
}
