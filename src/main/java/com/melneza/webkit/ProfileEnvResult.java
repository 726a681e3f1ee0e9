package com.melneza.webkit;

/**
 * The outcome of reading or changing a profile's environment (EngineProfileStore.getEnv,
 * updateEnv, rotateEnvKey). Engines with profiles fill it; the system engine has none.
 */
public final class ProfileEnvResult {
    private ProfileEnvResult() {
    }
}
