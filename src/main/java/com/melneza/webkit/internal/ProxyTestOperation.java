/*
 * Handle for a proxy test whose only action is cancellation.
 */
package com.melneza.webkit.internal;

public interface ProxyTestOperation {
    void cancel();
}
