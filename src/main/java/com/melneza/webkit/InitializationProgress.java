package com.melneza.webkit;

import java.util.Objects;

/**
 * The stage an initialization has reached, as passed to InitializationCallback.onProgress.
 */
public final class InitializationProgress {
    public enum Stage {
        VALIDATING_CONFIGURATION
    }

    private final Stage stage;

    public InitializationProgress(Stage stage) {
        this.stage = Objects.requireNonNull(stage);
    }

    public Stage getStage() {
        return stage;
    }
}
