/*
 * Checked exception that carries an InitializationFailure category alongside the message and
 * optional cause, so callers can branch on getFailure() instead of parsing text.
 */
package com.melneza.webkit.internal;

import com.melneza.webkit.InitializationFailure;

/**
 * Checked exception describing engine initialization failures with stable WebView-level classification.
 */
public final class EngineInitializationException extends Exception {

  /**
   * Set once by either constructor; null is not rejected here.
   */
  private final InitializationFailure failure;

  public EngineInitializationException(InitializationFailure failure, String message) {
    super(message);
    this.failure = failure;
  }

  public EngineInitializationException(InitializationFailure failure, String message, Throwable cause) {
    super(message, cause);
    this.failure = failure;
  }

  public InitializationFailure getFailure() {
    return failure;
  }
}
