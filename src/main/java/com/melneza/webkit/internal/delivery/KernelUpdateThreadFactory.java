/*
 * Delegates every thread creation to the static KernelUpdateManager.newUpdateThread, so that
 * method decides each new thread's settings.
 */
package com.melneza.webkit.internal.delivery;

import java.util.concurrent.ThreadFactory;

public final class KernelUpdateThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        return KernelUpdateManager.newUpdateThread(runnable);
    }
}
