package com.melneza.webkit;

import java.util.Objects;

/**
 * The configuration an initialization runs with. Two configs are equal when they ask for the same
 * engine mode, so a second initialize with an equal config joins the first.
 */
public final class XbsConfig {
    private final EngineMode engineMode;

    public XbsConfig(EngineMode engineMode) {
        this.engineMode = Objects.requireNonNull(engineMode);
    }

    public EngineMode getEngineMode() {
        return engineMode;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof XbsConfig && ((XbsConfig) o).engineMode == engineMode;
    }

    @Override
    public int hashCode() {
        return engineMode.hashCode();
    }
}
