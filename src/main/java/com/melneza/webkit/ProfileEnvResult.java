package com.melneza.webkit;

/**
 * The outcome of reading or changing a profile's environment: the operation's result and, when
 * it succeeded, the environment as it now stands, with its version.
 */
public final class ProfileEnvResult {
    private final ProfileOperationResult result;
    private final long version;
    private final boolean envKeyInitialized;
    private final ProfileNoiseSettings noiseSettings;
    private final RequestedWithHeaderMode requestedWithHeaderMode;
    private final ProfileDeviceSettings deviceSettings;
    private final ProxyConfig proxyConfig;

    public ProfileEnvResult(ProfileOperationResult result, long version, boolean envKeyInitialized,
                            ProfileNoiseSettings noiseSettings, RequestedWithHeaderMode requestedWithHeaderMode,
                            ProfileDeviceSettings deviceSettings, ProxyConfig proxyConfig) {
        this.result = result;
        this.version = version;
        this.envKeyInitialized = envKeyInitialized;
        this.noiseSettings = noiseSettings;
        this.requestedWithHeaderMode = requestedWithHeaderMode;
        this.deviceSettings = deviceSettings;
        this.proxyConfig = proxyConfig;
    }

    public ProfileOperationResult getResult() {
        return result;
    }

    /** The environment's version, which the next update gives as its client version. */
    public long getVersion() {
        return version;
    }

    public boolean isEnvKeyInitialized() {
        return envKeyInitialized;
    }

    public ProfileNoiseSettings getNoiseSettings() {
        return noiseSettings;
    }

    public RequestedWithHeaderMode getRequestedWithHeaderMode() {
        return requestedWithHeaderMode;
    }

    public ProfileDeviceSettings getDeviceSettings() {
        return deviceSettings;
    }

    public ProxyConfig getProxyConfig() {
        return proxyConfig;
    }
}
