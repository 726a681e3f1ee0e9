/*
 * Immutable record of a failed initialization, built once with its failure, stage, recovery action
 * and details. The constructor throws NullPointerException when any of the first three is null and
 * turns null details into an empty string, so every getter returns a non-null value.
 */
package com.melneza.webkit;

import java.util.Objects;

/**
 * A failed initialization: what failed, at which stage, what the caller can do about it, and the
 * details for diagnosis.
 */
public final class InitializationError {
    /**
     * What the caller is pointed to next; each error carries exactly one of these.
     */
    public enum RecoveryAction {
        RETRY,
        FIX_CONFIGURATION,
        RESTART_PROCESS
    }

    private final InitializationFailure failure;
    private final InitializationProgress.Stage stage;
    private final RecoveryAction recoveryAction;
    private final String details;

    public InitializationError(InitializationFailure failure, InitializationProgress.Stage stage,
                               RecoveryAction recoveryAction, String details) {
        this.failure = Objects.requireNonNull(failure);
        this.stage = Objects.requireNonNull(stage);
        this.recoveryAction = Objects.requireNonNull(recoveryAction);
        this.details = details == null ? "" : details;
    }

    public InitializationFailure getFailure() {
        return failure;
    }

    public InitializationProgress.Stage getStage() {
        return stage;
    }

    public RecoveryAction getRecoveryAction() {
        return recoveryAction;
    }

    public String getDetails() {
        return details;
    }
}
