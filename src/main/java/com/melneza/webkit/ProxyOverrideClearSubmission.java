/*
 * An EngineSubmission that captures only an engine factory. Submit forwards that factory, with the
 * operation id and callback passed in, to ProxyController.submitClearProxyOverride; no override
 * value is held.
 */
package com.melneza.webkit;

import com.melneza.webkit.internal.EngineFactory;
import com.melneza.webkit.internal.ProxyOperationCallback;

public final class ProxyOverrideClearSubmission implements ProxyController.EngineSubmission {
    private final EngineFactory engineFactory;

    public ProxyOverrideClearSubmission(EngineFactory engineFactory) {
        this.engineFactory = engineFactory;
    }

    @Override
    public void submit(long operationId, ProxyOperationCallback callback) {
        ProxyController.submitClearProxyOverride(this.engineFactory, operationId, callback);
    }
}
