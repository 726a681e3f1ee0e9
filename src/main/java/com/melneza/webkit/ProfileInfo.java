package com.melneza.webkit;

/**
 * One profile as EngineProfileStore.listProfiles reports it. Engines with profiles fill it; the
 * system engine has none.
 */
public final class ProfileInfo {
    private ProfileInfo() {
    }
}
