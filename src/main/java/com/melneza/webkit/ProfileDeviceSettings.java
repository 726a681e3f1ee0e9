package com.melneza.webkit;

/**
 * The device a profile presents to pages (EngineProfileStore.updateEnv). Engines with profiles
 * fill it; the system engine has none.
 */
public final class ProfileDeviceSettings {
    private ProfileDeviceSettings() {
    }
}
