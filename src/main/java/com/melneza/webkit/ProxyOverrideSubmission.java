/*
 * Pairs an engine factory with the ProxyOverride to apply. When submit is called, it hands both,
 * plus the operation id and completion callback, to ProxyController.submitSetProxyOverride.
 */
package com.melneza.webkit;

import com.melneza.webkit.internal.EngineFactory;
import com.melneza.webkit.internal.ProxyOperationCallback;
import com.melneza.webkit.internal.ProxyOverride;

public final class ProxyOverrideSubmission implements ProxyController.EngineSubmission {
    private final EngineFactory engineFactory;
    private final ProxyOverride proxyOverride;

    public ProxyOverrideSubmission(EngineFactory engineFactory, ProxyOverride proxyOverride) {
        this.engineFactory = engineFactory;
        this.proxyOverride = proxyOverride;
    }

    /**
     * Same shape as ProfileApplySubmission; only the ProxyController entry point differs.
     */
    @Override
    public void submit(long operationId, ProxyOperationCallback callback) {
        ProxyController.submitSetProxyOverride(this.engineFactory, this.proxyOverride, operationId, callback);
    }
}
