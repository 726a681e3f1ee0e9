/*
 * Declares a final class with no fields, constructors or methods, so it holds no state.
 */
package com.melneza.webkit;

public final class ProxyConfig_IA {
}
