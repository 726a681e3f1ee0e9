/*
 * Declares one callback that receives a KernelUpdateStatus on each status change.
 */
package com.melneza.webkit;

public interface KernelUpdateListener {
    void onStatusChanged(KernelUpdateStatus status);
}
