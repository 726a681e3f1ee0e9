/*
 * Captures an operation result and its operation at construction so that
 * ProxyController.dispatchResult can be invoked later, for example from an Executor, with those
 * fixed values.
 */
package com.melneza.webkit;

import com.melneza.webkit.internal.ProxyOperationCallback;

public final class DispatchRunnable implements Runnable {
    private final ProxyOperationCallback.Result result;
    private final ProxyController.Operation operation;

    public DispatchRunnable(ProxyOperationCallback.Result result, ProxyController.Operation operation) {
        this.result = result;
        this.operation = operation;
    }

    @Override
    public void run() {
        ProxyController.dispatchResult(this.result, this.operation);
    }
}
