package com.melneza.webkit.internal;

import android.content.Context;

import com.melneza.webkit.EngineInfo;
import com.melneza.webkit.InitializationFailure;
import com.melneza.webkit.InitializationProgress;
import com.melneza.webkit.ProxyCapabilities;
import com.melneza.webkit.ProxyException;
import com.melneza.webkit.ProxyTestOptions;
import com.melneza.webkit.WebView;
import com.melneza.webkit.StringUtils;

import java.util.function.Consumer;


/**
 * Supplies engine-package backend instances to the public WebView wrapper.
 */
public interface EngineFactory {

  /**
   * Encoded message data; slices are decoded by the string helpers below.
   */
  short[] encodedChars = {3318, 3284, 3273, 3264, 3279, 3274, 3267, 3206, 3286, 3284, 3273, 3294, 3295, 3206, 3282, 3284,
      3271, 3272, 3285, 3279, 3282, 3279, 3273, 3272, 3285, 3206, 3284, 3267, 3287, 3283, 3279, 3284, 3267, 3206,
      3271, 3206, 3272, 3267, 3281, 3267, 3284, 3206, 3277, 3267, 3284, 3272, 3267, 3274, 820, 776, 773, 832, 787,
      773, 780, 773, 771, 788, 773, 772, 832, 773, 782, 775, 777, 782, 773, 832, 772, 783, 773, 787, 832, 782,
      783, 788, 832, 787, 789, 784, 784, 783, 786, 788, 832, 784, 786, 783, 771, 773, 787, 787, 832, 784, 786,
      783, 792, 793, 832, 783, 790, 773, 786, 786, 777, 772, 773, 787, 2688, 2722, 2751, 2742, 2745, 2748, 2741,
      2723, 2800, 2722, 2741, 2721, 2725, 2745, 2722, 2741, 2800, 2724, 2744, 2741, 2800, 2696, 2706, 2691, 2800,
      2741, 2750, 2743, 2745, 2750, 2741, 2339, 2335, 2334, 2308, 2391, 2322, 2329, 2320, 2334, 2329, 2322, 2391,
      2323, 2328, 2322, 2308, 2391, 2329, 2328, 2307, 2391, 2308, 2306, 2311, 2311, 2328, 2309, 2307, 2391, 2340,
      2318, 2308, 2307, 2322, 2330, 2394, 2307, 2328, 2394, 2351, 2357, 2340, 2391, 2326, 2324, 2307, 2334, 2305,
      2326, 2307, 2334, 2328, 2329, 3079, 3131, 3126, 3187, 3104, 3126, 3135, 3126, 3120, 3111, 3126, 3127, 3187,
      3126, 3133, 3124, 3130, 3133, 3126, 3187, 3127, 3132, 3126, 3104, 3187, 3133, 3132, 3111, 3187, 3104, 3110,
      3107, 3107, 3132, 3105, 3111, 3187, 3107, 3105, 3132, 3120, 3126, 3104, 3104, 3187, 3107, 3105, 3132, 3115,
      3114, 3187, 3132, 3109, 3126, 3105, 3105, 3130, 3127, 3126, 3104};

  /**
   * Loads and initializes the engine package without creating a WebView backend.
   */
  void initialize(Context appContext, boolean enableDebugging) throws EngineInitializationException;

  /**
   * Loads and initializes the engine with a caller-provided debugging override.
   */
  default void initializeWithDebuggingOverride(
      Context appContext,
      Boolean enableWebContentsDebuggingOverride) throws EngineInitializationException {
    // Only an explicit TRUE enables debugging; a null override counts as false, so callers may
    // pass null to mean "no override".
    initialize(appContext, Boolean.TRUE.equals(enableWebContentsDebuggingOverride));
  }

  /**
   * Prepares on-disk artifacts for a future initialization without loading or initializing engine code.
   */
  default void prepare(
      Context appContext,
      boolean enableWebContentsDebuggingOverride,
      Consumer<InitializationProgress.Stage> progressListener)
      throws EngineInitializationException {
  }

  /**
   * Updates staged installation progress for a prepared engine.
   */
  default void setInitializationProgress(Consumer<InitializationProgress.Stage> progressListener) {
  }

  /**
   * Prepares a freshly provisioned engine during first activation only.
   */
  default void prepareForFirstActivation(
      Context appContext,
      boolean enableWebContentsDebuggingOverride,
      Consumer<InitializationProgress.Stage> progressListener)
      throws EngineInitializationException {
    // Engines that support first activation must override this; the default always fails with
    // INVALID_CONFIGURATION instead of silently doing nothing.
    throw new EngineInitializationException(
        InitializationFailure.INVALID_CONFIGURATION,
        com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedChars, 139, 53, 2423));
  }

  /**
   * Allows first-activation engine finalization after activation has completed.
   */
  default void commitInitialization() throws EngineInitializationException {
  }

  /**
   * Creates one ready-to-use backend for the supplied WebView.
   */
  EngineBackend create(WebView webView) throws EngineInitializationException;

  /**
   * Cookie manager for the current engine/profile state.
   */
  EngineCookieManager getCookieManager();

  /**
   * Returns the strict derived-profile store for engines that support multiple WebView profiles.
   */
  default EngineProfileStore getProfileStore() {
    // Engines without multiple profiles keep this default, so callers must expect an unchecked
    // exception rather than a null store.
    throw new UnsupportedOperationException(com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedChars, 108, 31, 2768));
  }

  /**
   * Creates a backend scoped to a localized profile id. By default falls back to the base backend.
   */
  default EngineBackend create(WebView webView, String profileId)
      throws EngineInitializationException {
    // The default ignores profileId, so every profile shares the base backend unless an engine
    // overrides this.
    return create(webView);
  }

  /**
   * Clears any restartable proxy override associated with a profile.
   */
  default void clearProxyOverride(long profileHandle, ProxyOperationCallback callback) {
    // The callback runs synchronously on the caller's thread before this returns; a null callback
    // throws NullPointerException.
    callback.onComplete(ProxyOperationCallback.Result.UNSUPPORTED, com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedChars, 48, 60, 864));
  }

  /**
   * Applies a restartable proxy override associated with a profile.
   */
  default void setProxyOverride(
      ProxyOverride proxyOverride,
      long profileHandle,
      ProxyOperationCallback callback) {
    // Same synchronous UNSUPPORTED result as clearProxyOverride, so callers need no separate
    // unsupported check.
    callback.onComplete(ProxyOperationCallback.Result.UNSUPPORTED, com.melneza.webkit.internal.chromium.StringDecoder.decode(encodedChars, 192, 60, 3155));
  }

  /**
   * Returns true when the engine supports proxy validation probes.
   */
  default boolean isProxyTestSupported() {
    // Kept false by default to match the testProxy default, which always reports UNSUPPORTED.
    return false;
  }

  /**
   * Returns the engine-advertised proxy capabilities.
   */
  default ProxyCapabilities getProxyCapabilities() {
    return ProxyCapabilities.NONE;
  }

  /**
   * Runs a proxy validation probe through the engine, when supported.
   */
  default ProxyTestOperation testProxy(
      ProxyOverride proxyOverride,
      ProxyTestOptions options,
      ProxyTestCallback callback) {
    // The failure is delivered before the operation is returned, so callers must not rely on
    // receiving the handle first.
    callback.onFailure(ProxyException.Code.UNSUPPORTED);
    // The returned operation does nothing; it exists only so callers never receive null.
    return () -> {
    };
  }

  /**
   * Returns whether the public WebView should allow tearing down the current Android process when this engine fails.
   */
  default boolean requiresRestartAfterFailure() {
    // Default engines never allow the process to be torn down after a failure.
    return false;
  }

  /**
   * Begins a restartable proxy transition for a profile.
   */
  default void beginProfileProxyTransition(long profileHandle) {
    // Unlike the other proxy defaults, this throws rather than reporting through a callback.
    throw new UnsupportedOperationException(StringUtils.decodeShorts(encodedChars, 0, 48, 3238));
  }

  /**
   * Returns metadata describing the loaded engine implementation.
   */
  EngineInfo getEngineInfo();

  /**
   * Toggles WebView debugging globally.
   */
  void setWebContentsDebuggingEnabled(boolean enabled);

}
