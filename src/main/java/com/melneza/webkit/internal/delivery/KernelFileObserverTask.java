/*
 * Wraps one KernelFileObserver as a Runnable whose run hands it to the static
 * KernelFileObserver.update, so that update can be queued on an executor.
 */
package com.melneza.webkit.internal.delivery;

public final class KernelFileObserverTask implements Runnable {
    public final KernelFileObserver observer;

    public KernelFileObserverTask(
            KernelFileObserver kernelFileObserver) {
        this.observer = kernelFileObserver;
    }

    @Override
    public final void run() {
        KernelFileObserver.update(this.observer);
    }
}
