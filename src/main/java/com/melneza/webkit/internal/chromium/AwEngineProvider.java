package com.melneza.webkit.internal.chromium;

import com.melneza.webkit.ProxyCapabilities;
import com.melneza.webkit.internal.EngineFactory;
import com.melneza.webkit.internal.ProxyOperationCallback;
import com.melneza.webkit.internal.ProxyOverride;

/**
 * Engine factory that also reports the engine's build identity and API version.
 */
public interface AwEngineProvider extends EngineFactory {

    /** Build identifier of the engine. */
    String getBuildId();

    /** Chromium version string. */
    String getChromiumVersion();

    /** Chromium commit string. */
    String getChromiumCommit();

    /** API version of the engine. */
    int getApiVersion();

    /**
     * The engine's optional XR contract version. Defaults to 0.
     */
    default int getOptionalXrContractVersion() {
        // Engines that do not override this report 0.
        return 0;
    }

    /**
     * Proxy capabilities of the engine.
     */
    @Override
    ProxyCapabilities getProxyCapabilities();

    /** Push a proxy override to the engine. */
    @Override
    public void setProxyOverride(ProxyOverride override, long requestId, ProxyOperationCallback callback);

    /** Clear a previously installed proxy override. */
    @Override
    public void clearProxyOverride(long requestId, ProxyOperationCallback callback);

    /**
     * Explicit ARCore support library bytes. Default is unsupported.
     */
    default boolean configureArCoreLibraryBytes(byte[] jniLibraryBytes) {
        // Returning false reports that the bytes were not applied; only engines that override this
        // can accept them.
        return false;
    }

    /**
     * Explicit ARCore support library file-descriptor configuration. Default is unsupported.
     */
    default boolean configureArCoreLibraryFd(int apkFd) {
        // As with the byte variant, false reports that the descriptor was not applied unless an
        // engine overrides this.
        return false;
    }

}
