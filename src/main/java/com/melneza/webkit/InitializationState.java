package com.melneza.webkit;

/**
 * Where the initialization lifecycle stands.
 */
public enum InitializationState {
    UNINITIALIZED,
    INITIALIZING,
    READY,
    FAILED_RETRYABLE,
    KERNEL_UPDATE_REQUIRED,
    RESTART_REQUIRED
}
