package com.melneza.webkit;

import java.util.Objects;

/**
 * The stage an initialization has reached, as passed to InitializationCallback.onProgress.
 */
public final class InitializationProgress {
    public enum Stage {
        VALIDATING_CONFIGURATION,
        /** The installed kernel is looked up and checked. */
        LOADING_KERNEL,
        /** The delivered engine prepares its files, first activation included. */
        PREPARING_ENGINE,
        /** The delivered engine initializes. */
        INITIALIZING_ENGINE
    }

    private final Stage stage;

    public InitializationProgress(Stage stage) {
        this.stage = Objects.requireNonNull(stage);
    }

    public Stage getStage() {
        return stage;
    }
}
