package com.melneza.webkit.internal;

import android.content.Context;

import java.io.File;

/**
 * Provides file and Context helpers into the loaded engine package.
 */
public interface EngineResourceContext {

  /**
   * Returns the engine's private data directory under the host app.
   */
  File getEngineDataDirectory();

  /**
   * Wraps the supplied host-app context with resources from the engine package.
   */
  Context wrapViewContext(Context base);
}
