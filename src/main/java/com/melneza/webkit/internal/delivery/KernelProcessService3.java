/*
 * Empty subclass giving KernelProcessService a fourth, separate class name.
 */
package com.melneza.webkit.internal.delivery;

public final class KernelProcessService3 extends KernelProcessService {}
