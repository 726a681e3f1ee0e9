package com.melneza.webkit;

import java.util.Objects;

/** Why a kernel update failed: the failure the check names, and a message for diagnosis. */
public final class KernelUpdateError {
    private final InitializationFailure failure;
    private final String message;

    public KernelUpdateError(InitializationFailure failure, String message) {
        this.failure = Objects.requireNonNull(failure);
        this.message = message;
    }

    public InitializationFailure getFailure() {
        return failure;
    }

    public String getMessage() {
        return message;
    }
}
