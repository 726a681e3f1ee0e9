package com.melneza.webkit;

/**
 * An initialization failure raised by the public runtime, carrying its stable classification.
 */
public final class XbsInitializationException extends RuntimeException {
    private final InitializationFailure failure;

    public XbsInitializationException(InitializationFailure failure, String message) {
        super(message);
        this.failure = failure;
    }

    public InitializationFailure getFailure() {
        return failure;
    }
}
