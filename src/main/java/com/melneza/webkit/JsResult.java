/*
 * Declares an abstract result with two outcomes: confirm() and cancel().
 */
package com.melneza.webkit;

public abstract class JsResult {
    public abstract void confirm();

    public abstract void cancel();
}
