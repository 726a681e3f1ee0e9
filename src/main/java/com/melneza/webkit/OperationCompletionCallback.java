/*
 * Binds a ProxyController and one pending operation to a ProxyOperationCallback. A completion
 * report carrying only a result and message is then forwarded to
 * ProxyController.completeOperation, together with the controller and operation it belongs to.
 */
package com.melneza.webkit;

import com.melneza.webkit.internal.ProxyOperationCallback;

public final class OperationCompletionCallback implements ProxyOperationCallback {
    private final ProxyController proxyController;
    private final ProxyController.Operation pendingOperation;

    public OperationCompletionCallback(ProxyController proxyController, ProxyController.Operation pendingOperation) {
        this.proxyController = proxyController;
        this.pendingOperation = pendingOperation;
    }

    @Override
    public void onComplete(ProxyOperationCallback.Result result, String message) {
        ProxyController.completeOperation(this.proxyController, this.pendingOperation, result, message);
    }
}
