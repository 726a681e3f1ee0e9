/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.melneza.webkit;

public final class ProxyConfig$Rule_IA {}
