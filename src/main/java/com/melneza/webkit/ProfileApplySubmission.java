/*
 * Holds an engine factory and a proxy override so that a request can be submitted later. Submit
 * forwards both, along with the operation id and callback it receives, to
 * ProxyController.submitApplyProfile.
 */
package com.melneza.webkit;

import com.melneza.webkit.internal.EngineFactory;
import com.melneza.webkit.internal.ProxyOperationCallback;
import com.melneza.webkit.internal.ProxyOverride;

public final class ProfileApplySubmission implements ProxyController.EngineSubmission {
    private final EngineFactory engineFactory;
    private final ProxyOverride proxyOverride;

    public ProfileApplySubmission(EngineFactory engineFactory, ProxyOverride proxyOverride) {
        this.engineFactory = engineFactory;
        this.proxyOverride = proxyOverride;
    }

    /**
     * The id and callback arrive at submit time rather than at construction, so the captured
     * values can go out under whatever id the caller assigns.
     */
    @Override
    public void submit(long operationId, ProxyOperationCallback callback) {
        ProxyController.submitApplyProfile(this.engineFactory, this.proxyOverride, operationId, callback);
    }
}
