/*
 * Adapts the static KernelUpdateManager.isEngineRunning to BooleanSupplier, asking it afresh on
 * every getAsBoolean call.
 */
package com.melneza.webkit.internal.delivery;

import java.util.function.BooleanSupplier;

public final class KernelUpdateEngineRunning implements BooleanSupplier {
    @Override
    public final boolean getAsBoolean() {
        return KernelUpdateManager.isEngineRunning();
    }
}
