/*
 * Starts the delivered engine and then forwards every engine call to it. initialize checks that a
 * kernel file is installed and runs the provider, ABI and Android-version checks. It then opens
 * the kernel, validates its manifest and loads its AwEngineProvider, and requires that provider's
 * API version to equal the SDK's. Next it prepares and initializes the provider, choosing the
 * first-activation path when the kernel build has not been activated before. Only after all of
 * this succeeds does provider get set. Every delegate goes through engine(), so calls made before
 * a successful initialize throw IllegalStateException. Progress stages travel through a static
 * listener that setInitializationProgress sets.
 */
package com.melneza.webkit.internal.chromium;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.melneza.webkit.EngineInfo;
import com.melneza.webkit.InitializationFailure;
import com.melneza.webkit.InitializationProgress;
import com.melneza.webkit.ProxyCapabilities;
import com.melneza.webkit.ProxyTestOptions;
import com.melneza.webkit.WebView;
import com.melneza.webkit.internal.AbiChecker;
import com.melneza.webkit.internal.EngineBackend;
import com.melneza.webkit.internal.EngineCookieManager;
import com.melneza.webkit.internal.EngineFactory;
import com.melneza.webkit.internal.EngineInitializationException;
import com.melneza.webkit.internal.EngineProfileStore;
import com.melneza.webkit.internal.ProxyOperationCallback;
import com.melneza.webkit.internal.ProxyOverride;
import com.melneza.webkit.internal.ProxyTestCallback;
import com.melneza.webkit.internal.ProxyTestOperation;
import com.melneza.webkit.internal.analytics.FileUtils;
import com.melneza.webkit.internal.delivery.DynamicEngineFactory;
import com.melneza.webkit.internal.delivery.KernelHost;
import com.melneza.webkit.internal.delivery.Resource;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

/**
 * The delivered engine. initialize finds the installed kernel, checks it (the debug provider
 * overrides, the device's ABI and Android version, the kernel's manifest and API version), loads
 * its AwEngineProvider and drives its start; afterwards every call goes to that provider.
 */
public final class ChromiumEngineFactory implements EngineFactory {
    /** Where the provider's stages go: the runtime's session that is starting the engine. */
    private static volatile Consumer<InitializationProgress.Stage> progressListener;
    /**
     * provider is set only at the very end of a successful initialize, whereas loadedProvider is
     * set as soon as loading succeeds.
     */
    private volatile AwEngineProvider provider;
    /** The provider that was loaded, even when its start then failed. */
    private volatile AwEngineProvider loadedProvider;

    static void publishProgress(InitializationProgress.Stage stage) {
        // Reading the volatile field once into a local means a concurrent change to null between
        // the check and the call cannot cause a NullPointerException.
        Consumer<InitializationProgress.Stage> listener = progressListener;
        if (listener != null) {
            listener.accept(stage);
        }
    }

    @Override
    public void setInitializationProgress(Consumer<InitializationProgress.Stage> listener) {
        // The field is static, so it is shared by every instance and the last call wins.
        progressListener = listener;
    }

    @Override
    public void initialize(Context appContext, boolean enableDebugging) throws EngineInitializationException {
        // This consumer routes each stage through publishProgress to the static listener. It is
        // also handed to the provider's prepare methods, so their stages reach the same listener.
        Consumer<InitializationProgress.Stage> progress = new ChromiumEngineProgressConsumer();
        progress.accept(InitializationProgress.Stage.LOADING_KERNEL);
        // A missing kernel file fails as MISSING_ARTIFACT before any other check runs.
        if (!Resource.kernelFile(appContext).isFile()) {
            throw new EngineInitializationException(InitializationFailure.MISSING_ARTIFACT, "No kernel is installed");
        }
        EngineProviderChecker.checkEngineInstalled(appContext);
        EngineProviderChecker.requireEngineProvider(appContext);
        EngineProviderChecker.requireRendererService(appContext);
        // Any result other than NONE is thrown as the failure kind, with AbiChecker's message.
        InitializationFailure unsupported = AbiChecker.checkInitFailure();
        if (unsupported != InitializationFailure.NONE) {
            throw new EngineInitializationException(unsupported, AbiChecker.unsupportedMessage());
        }
        KernelHost host = load(appContext);
        AwEngineProvider loaded = provider(host);
        // The provider is recorded before prepare and initialize, so if either throws,
        // requiresRestartAfterFailure can still ask this provider.
        loadedProvider = loaded;

        progress.accept(InitializationProgress.Stage.PREPARING_ENGINE);
        ChromiumPreferences preferences = new ChromiumPreferences(appContext, loaded.getBuildId());
        // The build counts as a first activation whenever the stored activated build differs from
        // loaded.getBuildId(), for instance after a new kernel is installed.
        boolean firstActivation = preferences.isFirstActivation();
        if (firstActivation) {
            loaded.prepareForFirstActivation(host, enableDebugging, progress);
        } else {
            loaded.prepare(host, enableDebugging, progress);
        }
        progress.accept(InitializationProgress.Stage.INITIALIZING_ENGINE);
        loaded.initialize(host, enableDebugging);
        if (firstActivation) {
            // The commit and the posted flag clear happen only after initialize returns. If any
            // earlier step throws, the stored build is not updated and the next start takes the
            // first-activation path again.
            loaded.commitInitialization();
            new Handler(Looper.getMainLooper()).post(new ChromiumPreferencesClearTask(preferences));
        }
        // provider is assigned last so that engine() hands out only a provider whose initialize
        // returned. enable then marks the kernel files as in use by this process.
        provider = loaded;
        DynamicEngineFactory.enable();
    }

    /** Opens the installed kernel and checks its manifest, read from the kernel's own assets. */
    private static KernelHost load(Context appContext) throws EngineInitializationException {
        try {
            KernelHost host = KernelHost.create(appContext, Resource.installed(appContext), null);
            // try-with-resources closes the asset stream. An unreadable manifest, invalid JSON or
            // an unknown package all surface as MISSING_ARTIFACT with the exception's text.
            try (InputStream in = host.getAssets().open(ChromiumConstants.BUILD_MANIFEST_ASSET)) {
                ManifestParser.parseManifest(new JSONObject(new String(FileUtils.readAll(in), StandardCharsets.UTF_8)));
            }
            return host;
        } catch (IOException | JSONException | PackageManager.NameNotFoundException e) {
            throw new EngineInitializationException(InitializationFailure.MISSING_ARTIFACT, e.toString());
        }
    }

    private static AwEngineProvider provider(KernelHost host) throws EngineInitializationException {
        Object provider;
        try {
            // The provider class is loaded through the kernel's own class loader and built with
            // its no-argument constructor. Any reflective failure becomes MISSING_ENGINE_PROVIDER.
            provider = host.getClassLoader().loadClass(ChromiumConstants.PROVIDER_CLASS)
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new EngineInitializationException(InitializationFailure.MISSING_ENGINE_PROVIDER, e.toString());
        }
        // An instance that is not an AwEngineProvider as this SDK's class loader sees it fails,
        // with its class name as the message.
        if (!(provider instanceof AwEngineProvider)) {
            throw new EngineInitializationException(InitializationFailure.MISSING_ENGINE_PROVIDER,
                    provider.getClass().getName());
        }
        AwEngineProvider engine = (AwEngineProvider) provider;
        // The versions must match exactly, so both older and newer kernels fail. For example,
        // kernel 5 against SDK 4 gives the message "Kernel API 5, SDK API 4".
        if (engine.getApiVersion() != ChromiumConstants.NATIVE_API_VERSION) {
            throw new EngineInitializationException(InitializationFailure.VERSION_MISMATCH,
                    "Kernel API " + engine.getApiVersion() + ", SDK API " + ChromiumConstants.NATIVE_API_VERSION);
        }
        return engine;
    }

    private AwEngineProvider engine() {
        // The volatile field is read once into a local so the null check and the returned value
        // refer to the same provider.
        AwEngineProvider engine = provider;
        if (engine == null) {
            throw new IllegalStateException("The delivered engine is not initialized");
        }
        return engine;
    }

    @Override
    public EngineBackend create(WebView webView) throws EngineInitializationException {
        return engine().create(webView);
    }

    @Override
    public EngineBackend create(WebView webView, String profileId) throws EngineInitializationException {
        return engine().create(webView, profileId);
    }

    @Override
    public EngineCookieManager getCookieManager() {
        return engine().getCookieManager();
    }

    @Override
    public EngineProfileStore getProfileStore() {
        return engine().getProfileStore();
    }

    @Override
    public void setProxyOverride(ProxyOverride proxyOverride, long profileHandle, ProxyOperationCallback callback) {
        engine().setProxyOverride(proxyOverride, profileHandle, callback);
    }

    @Override
    public void clearProxyOverride(long profileHandle, ProxyOperationCallback callback) {
        engine().clearProxyOverride(profileHandle, callback);
    }

    @Override
    public void beginProfileProxyTransition(long profileHandle) {
        engine().beginProfileProxyTransition(profileHandle);
    }

    @Override
    public boolean isProxyTestSupported() {
        return engine().isProxyTestSupported();
    }

    @Override
    public ProxyCapabilities getProxyCapabilities() {
        return engine().getProxyCapabilities();
    }

    @Override
    public ProxyTestOperation testProxy(ProxyOverride proxyOverride, ProxyTestOptions options, ProxyTestCallback callback) {
        return engine().testProxy(proxyOverride, options, callback);
    }

    /** A provider that has been loaded decides; before that a failure needs no restart. */
    @Override
    public boolean requiresRestartAfterFailure() {
        AwEngineProvider engine = loadedProvider;
        // When initialize fails before a provider is loaded, this returns false.
        return engine != null && engine.requiresRestartAfterFailure();
    }

    @Override
    public EngineInfo getEngineInfo() {
        return engine().getEngineInfo();
    }

    @Override
    public void setWebContentsDebuggingEnabled(boolean enabled) {
        engine().setWebContentsDebuggingEnabled(enabled);
    }
}
