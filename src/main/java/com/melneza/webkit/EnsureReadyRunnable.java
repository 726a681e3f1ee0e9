/*
 * Wraps a LoadStateMachine so that its ensureReady call can be passed around and run later as a
 * plain Runnable.
 */
package com.melneza.webkit;

import com.melneza.webkit.internal.LoadStateMachine;

public final class EnsureReadyRunnable implements Runnable {
    public final LoadStateMachine machine;

    public EnsureReadyRunnable(LoadStateMachine machine) {
        this.machine = machine;
    }

    @Override
    public final void run() {
        this.machine.ensureReady();
    }
}
