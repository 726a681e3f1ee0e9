package com.melneza.webkit.internal;

/**
 * Instance surface for one strict engine profile partition.
 */
public interface EngineProfile {

  String getId();

  /**
   * Called before use; its failure behaviour is left to implementations.
   */
  void requireValid();

  EngineCookieManager getCookieManager();
}
