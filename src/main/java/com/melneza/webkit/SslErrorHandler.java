/*
 * Abstract handle offering exactly two outcomes for an SSL error: proceed or cancel.
 */
package com.melneza.webkit;

public abstract class SslErrorHandler {
    public abstract void proceed();
    public abstract void cancel();
}
