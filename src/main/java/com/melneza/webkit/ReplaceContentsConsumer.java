/*
 * Adapts a static WebView helper to BiConsumer: each accept call forwards the stored backend and
 * both arguments, with the first cast to String.
 */
package com.melneza.webkit;

import com.melneza.webkit.internal.EngineBackend;

import java.util.function.BiConsumer;

public final class ReplaceContentsConsumer implements BiConsumer {
    public final EngineBackend backend;

    public ReplaceContentsConsumer(EngineBackend backend) {
        this.backend = backend;
    }

    @Override
    public final void accept(Object changeSet, Object result) {
        // The cast throws ClassCastException if the first argument is not a String; the second
        // argument passes through untyped.
        WebView._lambda$replaceBackendContents$4(this.backend, (String) changeSet, result);
    }
}
