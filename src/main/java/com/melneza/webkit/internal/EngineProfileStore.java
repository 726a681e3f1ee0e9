/*
 * Registry of profiles addressed by string id: getOrCreate returns an EngineProfile handle
 * directly, while environment reads, updates, key rotation, deletion and unloading report back
 * later through android.webkit.ValueCallback. Listing, language, user-agent and proxy queries
 * return their values directly.
 */
package com.melneza.webkit.internal;

import android.webkit.ValueCallback;

import com.melneza.webkit.ProfileDeviceSettings;
import com.melneza.webkit.ProfileEnvResult;
import com.melneza.webkit.ProfileInfo;
import com.melneza.webkit.ProfileNoiseSettings;
import com.melneza.webkit.ProfileOperationResult;
import com.melneza.webkit.ProxyConfig;
import com.melneza.webkit.RequestedWithHeaderMode;

import java.util.List;

/**
 * Strict localized multi-profile registry.
 */
public interface EngineProfileStore {

  EngineProfile getOrCreate(String profileId);

  void getEnv(String profileId, ValueCallback<ProfileEnvResult> callback);

  /**
   * The four updateEnv overloads each append one argument to the previous form, ending with
   * proxyConfig; every form takes the profile id, a caller-supplied clientVersion and noise
   * settings, and delivers a ProfileEnvResult.
   */
  void updateEnv(
      String profileId,
      long clientVersion,
      ProfileNoiseSettings settings,
      ValueCallback<ProfileEnvResult> callback);

  void updateEnv(
      String profileId,
      long clientVersion,
      ProfileNoiseSettings settings,
      boolean expectedEnvKeyInitialized,
      RequestedWithHeaderMode requestedWithHeaderMode,
      ValueCallback<ProfileEnvResult> callback);

  void updateEnv(
      String profileId,
      long clientVersion,
      ProfileNoiseSettings settings,
      boolean expectedEnvKeyInitialized,
      RequestedWithHeaderMode requestedWithHeaderMode,
      ProfileDeviceSettings deviceSettings,
      ValueCallback<ProfileEnvResult> callback);

  void updateEnv(
      String profileId,
      long clientVersion,
      ProfileNoiseSettings settings,
      boolean expectedEnvKeyInitialized,
      RequestedWithHeaderMode requestedWithHeaderMode,
      ProfileDeviceSettings deviceSettings,
      ProxyConfig proxyConfig,
      ValueCallback<ProfileEnvResult> callback);

  /**
   * Delivers the same ProfileEnvResult callback type as getEnv and updateEnv, and also takes the
   * caller's clientVersion.
   */
  void rotateEnvKey(String profileId, long clientVersion, ValueCallback<ProfileEnvResult> callback);

  /**
   * delete and unload report a ProfileOperationResult rather than the environment result.
   */
  void delete(String profileId, ValueCallback<ProfileOperationResult> callback);

  void unload(String profileId, ValueCallback<ProfileOperationResult> callback);

  List<ProfileInfo> listProfiles();

  List<String> getNativeLanguages();

  String getNativeUserAgent();

  ProxyConfig getProxyConfig(String profileId);
}
