/*
 * Declares a handle whose only member is the detach() method.
 */
package com.melneza.webkit;

public interface KernelUpdateSubscription {
    void detach();
}
