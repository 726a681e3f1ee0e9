/*
 * Stand-in for the delivered engine (the Xbs kernel: its renderer, its web views and its network
 * stack), a host that can't be had here. It implements the engine contract plainly: web views and
 * cookies are the system engine's (android.webkit.WebView), a proxy override is kept per profile
 * handle, a proxy test fetches the URL through the override's rules with HttpURLConnection,
 * profiles and their environments are kept in memory with their versions, and each web view's
 * browser controls adopt a frame for each state and resource the layout sends.
 */
package engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;

import com.melneza.webkit.EngineInfo;
import com.melneza.webkit.EngineType;
import com.melneza.webkit.ProfileDeviceSettings;
import com.melneza.webkit.ProfileEnvResult;
import com.melneza.webkit.ProfileInfo;
import com.melneza.webkit.ProfileNoiseSettings;
import com.melneza.webkit.ProfileOperationResult;
import com.melneza.webkit.ProxyCapabilities;
import com.melneza.webkit.ProxyConfig;
import com.melneza.webkit.ProxyException;
import com.melneza.webkit.ProxyTestOptions;
import com.melneza.webkit.RequestedWithHeaderMode;
import com.melneza.webkit.WebView;
import com.melneza.webkit.internal.BrowserControlsBackend;
import com.melneza.webkit.internal.EngineBackend;
import com.melneza.webkit.internal.EngineCookieManager;
import com.melneza.webkit.internal.EngineInitializationException;
import com.melneza.webkit.internal.EngineProfile;
import com.melneza.webkit.internal.EngineProfileStore;
import com.melneza.webkit.internal.ProxyOperationCallback;
import com.melneza.webkit.internal.ProxyOverride;
import com.melneza.webkit.internal.ProxyTestCallback;
import com.melneza.webkit.internal.ProxyTestOperation;
import com.melneza.webkit.internal.chromium.AwEngineProvider;
import com.melneza.webkit.internal.chromium.ChromiumConstants;
import com.melneza.webkit.internal.system.SystemEngineFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StandInEngineProvider implements AwEngineProvider {
    private final SystemEngineFactory web = new SystemEngineFactory();
    private final Map<Long, ProxyOverride> overrides = new ConcurrentHashMap<>();
    private final Profiles profiles = new Profiles();
    private Context context;

    @Override
    public String getBuildId() {
        return ChromiumConstants.BUILD_ID;
    }

    @Override
    public String getChromiumVersion() {
        return ChromiumConstants.CHROMIUM_VERSION;
    }

    @Override
    public String getChromiumCommit() {
        return ChromiumConstants.CHROMIUM_COMMIT;
    }

    @Override
    public int getApiVersion() {
        return ChromiumConstants.NATIVE_API_VERSION;
    }

    @Override
    public void prepareForFirstActivation(Context appContext, boolean debugging,
            java.util.function.Consumer<com.melneza.webkit.InitializationProgress.Stage> progress) {
    }

    @Override
    public void initialize(Context appContext, boolean enableDebugging) throws EngineInitializationException {
        context = appContext;
        web.initialize(appContext, enableDebugging);
    }

    @Override
    public EngineInfo getEngineInfo() {
        return new EngineInfo(EngineType.XBS, ChromiumConstants.SDK_VERSION, getChromiumVersion(), getBuildId());
    }

    @Override
    public void setWebContentsDebuggingEnabled(boolean enabled) {
        web.setWebContentsDebuggingEnabled(enabled);
    }

    @Override
    public EngineCookieManager getCookieManager() {
        return web.getCookieManager();
    }

    /** The system engine's backend, with browser controls of its own. */
    @Override
    public EngineBackend create(WebView webView) throws EngineInitializationException {
        EngineBackend backend = web.create(webView);
        Controls controls = new Controls();
        return (EngineBackend) Proxy.newProxyInstance(EngineBackend.class.getClassLoader(),
                new Class<?>[] {EngineBackend.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getBrowserControlsBackend")) {
                        return controls;
                    }
                    try {
                        return method.invoke(backend, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
    }

    @Override
    public EngineBackend create(WebView webView, String profileId) throws EngineInitializationException {
        profiles.getOrCreate(profileId);
        return create(webView);
    }

    @Override
    public EngineProfileStore getProfileStore() {
        return profiles;
    }

    @Override
    public ProxyCapabilities getProxyCapabilities() {
        return new ProxyCapabilities(true, false, false, true, false, false, false, true);
    }

    @Override
    public void setProxyOverride(ProxyOverride override, long profileHandle, ProxyOperationCallback callback) {
        overrides.put(profileHandle, override);
        callback.onComplete(ProxyOperationCallback.Result.SUCCESS, null);
    }

    @Override
    public void clearProxyOverride(long profileHandle, ProxyOperationCallback callback) {
        overrides.remove(profileHandle);
        callback.onComplete(ProxyOperationCallback.Result.SUCCESS, null);
    }

    @Override
    public void beginProfileProxyTransition(long profileHandle) {
        overrides.remove(profileHandle);
    }

    @Override
    public boolean isProxyTestSupported() {
        return true;
    }

    /** Tries the rules in order; the first that answers gives the response and its index. */
    @Override
    public ProxyTestOperation testProxy(ProxyOverride override, ProxyTestOptions options, ProxyTestCallback callback) {
        Thread test = new Thread(() -> {
            ProxyException.Code failure = ProxyException.Code.NO_PROXY_CONFIGURED;
            List<ProxyOverride.Rule> rules = override.getRules();
            for (int i = 0; i < rules.size() && !Thread.currentThread().isInterrupted(); i++) {
                ProxyOverride.Rule rule = rules.get(i);
                long start = System.nanoTime();
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(options.getUrl()).openConnection(
                            new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(rule.getHost(), rule.getPort())));
                    connection.setConnectTimeout((int) options.getTimeoutMillis());
                    connection.setReadTimeout((int) options.getTimeoutMillis());
                    if (rule.getCredentials() != null) {
                        String user = new String(rule.getCredentials().copyUsernameUtf8(), StandardCharsets.UTF_8);
                        String password = new String(rule.getCredentials().copyPasswordUtf8(), StandardCharsets.UTF_8);
                        connection.setRequestProperty("Proxy-Authorization", "Basic " + Base64.getEncoder()
                                .encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8)));
                    }
                    int status = connection.getResponseCode();
                    if (status == HttpURLConnection.HTTP_PROXY_AUTH) {
                        failure = ProxyException.Code.AUTHENTICATION_FAILED;
                        continue;
                    }
                    List<String> names = new ArrayList<>();
                    List<String> values = new ArrayList<>();
                    for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                        for (String value : header.getKey() == null ? Collections.<String>emptyList() : header.getValue()) {
                            names.add(header.getKey());
                            values.add(value);
                        }
                    }
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                        byte[] buffer = new byte[8192];
                        for (int n; in != null && (n = in.read(buffer)) > 0 && body.size() <= options.getMaxResponseBytes(); ) {
                            body.write(buffer, 0, n);
                        }
                    }
                    callback.onSuccess(status, names.toArray(new String[0]), values.toArray(new String[0]),
                            body.toByteArray(), options.getUrl(), (System.nanoTime() - start) / 1_000_000, i);
                    return;
                } catch (SocketTimeoutException e) {
                    failure = ProxyException.Code.TIMEOUT;
                } catch (IOException e) {
                    failure = ProxyException.Code.CONNECTION_FAILED;
                }
            }
            callback.onFailure(failure);
        });
        test.start();
        return test::interrupt;
    }

    /** A profile's environment, as the app last wrote it. */
    private static final class Env {
        long version;
        boolean loaded;
        boolean envKeyInitialized;
        ProfileNoiseSettings noise;
        RequestedWithHeaderMode requestedWithHeaderMode;
        ProfileDeviceSettings deviceSettings;
        ProxyConfig proxyConfig;

        ProfileEnvResult result(ProfileOperationResult.Code code) {
            return new ProfileEnvResult(new ProfileOperationResult(code, null), version, envKeyInitialized, noise,
                    requestedWithHeaderMode, deviceSettings, proxyConfig);
        }
    }

    private final class Profiles implements EngineProfileStore {
        private final Map<String, Env> envs = new ConcurrentHashMap<>();

        @Override
        public EngineProfile getOrCreate(String profileId) {
            envs.computeIfAbsent(profileId, id -> new Env()).loaded = true;
            return new EngineProfile() {
                @Override
                public String getId() {
                    return profileId;
                }

                @Override
                public void requireValid() {
                    if (!envs.containsKey(profileId)) {
                        throw new IllegalStateException("Profile deleted: " + profileId);
                    }
                }

                @Override
                public EngineCookieManager getCookieManager() {
                    return web.getCookieManager();
                }
            };
        }

        @Override
        public void getEnv(String profileId, ValueCallback<ProfileEnvResult> callback) {
            Env env = envs.get(profileId);
            callback.onReceiveValue(env == null ? new Env().result(ProfileOperationResult.Code.NOT_FOUND)
                    : env.result(ProfileOperationResult.Code.SUCCESS));
        }

        @Override
        public void updateEnv(String profileId, long clientVersion, ProfileNoiseSettings settings,
                ValueCallback<ProfileEnvResult> callback) {
            Env env = envs.get(profileId);
            updateEnv(profileId, clientVersion, settings, env != null && env.envKeyInitialized,
                    env == null ? null : env.requestedWithHeaderMode, env == null ? null : env.deviceSettings,
                    env == null ? null : env.proxyConfig, callback);
        }

        @Override
        public void updateEnv(String profileId, long clientVersion, ProfileNoiseSettings settings,
                boolean expectedEnvKeyInitialized, RequestedWithHeaderMode mode, ValueCallback<ProfileEnvResult> callback) {
            Env env = envs.get(profileId);
            updateEnv(profileId, clientVersion, settings, expectedEnvKeyInitialized, mode,
                    env == null ? null : env.deviceSettings, env == null ? null : env.proxyConfig, callback);
        }

        @Override
        public void updateEnv(String profileId, long clientVersion, ProfileNoiseSettings settings,
                boolean expectedEnvKeyInitialized, RequestedWithHeaderMode mode, ProfileDeviceSettings deviceSettings,
                ValueCallback<ProfileEnvResult> callback) {
            Env env = envs.get(profileId);
            updateEnv(profileId, clientVersion, settings, expectedEnvKeyInitialized, mode, deviceSettings,
                    env == null ? null : env.proxyConfig, callback);
        }

        /** A write names the version it read; an older one, or a changed key state, is refused. */
        @Override
        public void updateEnv(String profileId, long clientVersion, ProfileNoiseSettings settings,
                boolean expectedEnvKeyInitialized, RequestedWithHeaderMode mode, ProfileDeviceSettings deviceSettings,
                ProxyConfig proxyConfig, ValueCallback<ProfileEnvResult> callback) {
            Env env = envs.computeIfAbsent(profileId, id -> new Env());
            synchronized (env) {
                if (clientVersion != env.version || expectedEnvKeyInitialized != env.envKeyInitialized) {
                    callback.onReceiveValue(env.result(ProfileOperationResult.Code.VERSION_CONFLICT));
                    return;
                }
                env.version++;
                env.noise = settings;
                env.requestedWithHeaderMode = mode;
                env.deviceSettings = deviceSettings;
                env.proxyConfig = proxyConfig;
                callback.onReceiveValue(env.result(ProfileOperationResult.Code.SUCCESS));
            }
        }

        @Override
        public void rotateEnvKey(String profileId, long clientVersion, ValueCallback<ProfileEnvResult> callback) {
            Env env = envs.get(profileId);
            if (env == null || clientVersion != env.version) {
                callback.onReceiveValue((env == null ? new Env() : env).result(env == null
                        ? ProfileOperationResult.Code.NOT_FOUND : ProfileOperationResult.Code.VERSION_CONFLICT));
                return;
            }
            env.envKeyInitialized = true;
            env.version++;
            callback.onReceiveValue(env.result(ProfileOperationResult.Code.SUCCESS));
        }

        @Override
        public void delete(String profileId, ValueCallback<ProfileOperationResult> callback) {
            Env env = envs.get(profileId);
            ProfileOperationResult.Code code = env == null ? ProfileOperationResult.Code.NOT_FOUND
                    : env.loaded ? ProfileOperationResult.Code.IN_USE : ProfileOperationResult.Code.SUCCESS;
            if (code == ProfileOperationResult.Code.SUCCESS) {
                envs.remove(profileId);
            }
            callback.onReceiveValue(new ProfileOperationResult(code, null));
        }

        @Override
        public void unload(String profileId, ValueCallback<ProfileOperationResult> callback) {
            Env env = envs.get(profileId);
            if (env != null) {
                env.loaded = false;
            }
            callback.onReceiveValue(new ProfileOperationResult(env == null
                    ? ProfileOperationResult.Code.NOT_FOUND : ProfileOperationResult.Code.SUCCESS, null));
        }

        @Override
        public List<ProfileInfo> listProfiles() {
            List<ProfileInfo> list = new ArrayList<>();
            envs.forEach((id, env) -> list.add(new ProfileInfo(id, env.loaded)));
            return list;
        }

        @Override
        public List<String> getNativeLanguages() {
            return Collections.singletonList(Locale.getDefault().toLanguageTag());
        }

        @Override
        public String getNativeUserAgent() {
            return WebSettings.getDefaultUserAgent(context);
        }

        @Override
        public ProxyConfig getProxyConfig(String profileId) {
            Env env = envs.get(profileId);
            return env == null ? null : env.proxyConfig;
        }
    }

    /**
     * Browser controls as the layout drives them: each resource it sends, and each state, is
     * adopted as a frame of the configured size with the controls at the last offsets.
     */
    private static final class Controls implements BrowserControlsBackend {
        private Listener listener;
        private long session;
        private int width;
        private int height;
        private long resource;
        private long sequence;
        private float topOffset;
        private float bottomOffset;

        @Override
        public boolean isSupported() {
            return true;
        }

        @Override
        public int getContractVersion() {
            return CONTRACT_VERSION;
        }

        @Override
        public void setListener(Listener listener) {
            this.listener = listener;
        }

        @Override
        public void configure(long sessionId, int width, int height, int topHeight, int topMinHeight,
                int bottomHeight, int bottomMinHeight, boolean shrink, int maxHeight, int margin, boolean adaptive) {
            session = sessionId;
            this.width = width;
            this.height = height;
            resource = 0;
            sequence = 0;
            topOffset = 0;
            bottomOffset = 0;
        }

        @Override
        public void disable(long sessionId) {
            if (sessionId == session) {
                session = 0;
            }
        }

        @Override
        public void updateState(long sessionId, int topOffset, int bottomOffset, boolean animation) {
            this.topOffset = topOffset;
            this.bottomOffset = bottomOffset;
            adopt(sessionId);
        }

        @Override
        public void updateResources(long sessionId, long resourceId, Bitmap top, Bitmap bottom) {
            resource = resourceId;
            adopt(sessionId);
        }

        private void adopt(long sessionId) {
            if (sessionId == session && resource > 0 && listener != null) {
                listener.onFrameAdopted(sessionId, 1, ++sequence, 1, resource, width, height, topOffset, bottomOffset);
            }
        }
    }
}
