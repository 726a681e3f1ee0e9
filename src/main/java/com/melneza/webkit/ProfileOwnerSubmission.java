/*
 * Defers a call to ProxyController.submitClearProfileOwner for a captured AutomaticOwner. The
 * operation id and callback are supplied only when submit is invoked through the EngineSubmission
 * interface.
 */
package com.melneza.webkit;

import com.melneza.webkit.internal.ProxyOperationCallback;

public final class ProfileOwnerSubmission implements ProxyController.EngineSubmission {
    private final ProxyController.AutomaticOwner automaticOwner;

    public ProfileOwnerSubmission(ProxyController.AutomaticOwner automaticOwner) {
        this.automaticOwner = automaticOwner;
    }

    @Override
    public void submit(long operationId, ProxyOperationCallback callback) {
        ProxyController.submitClearProfileOwner(this.automaticOwner, operationId, callback);
    }
}
