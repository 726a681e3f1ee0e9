package com.melneza.webkit.internal.delivery;

/**
 * Runnable that holds only the observer. It has no state loop, so running it simply calls the
 * static routine on that observer.
 */
public final class KernelUpdateManager$KernelFileObserver$$ExternalSyntheticLambda0 implements Runnable {
    public final KernelFileObserver f$0;

    public KernelUpdateManager$KernelFileObserver$$ExternalSyntheticLambda0(
            KernelFileObserver kernelFileObserver) {
        f$0 = kernelFileObserver;
    }

    @Override // java.lang.Runnable
    public final void run() {
        KernelFileObserver.update(f$0);
    }
}
