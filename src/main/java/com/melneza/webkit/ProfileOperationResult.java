package com.melneza.webkit;

/**
 * The outcome of deleting or unloading a profile (EngineProfileStore.delete, unload). Engines with
 * profiles fill it; the system engine has none.
 */
public final class ProfileOperationResult {
    private ProfileOperationResult() {
    }
}
