/*
 * Declares an empty final class with no fields or methods.
 */
package com.melneza.webkit;

public final class KernelDeliveryConfig$Builder_IA {}
