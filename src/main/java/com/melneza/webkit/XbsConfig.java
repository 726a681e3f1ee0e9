package com.melneza.webkit;

import java.util.Objects;

/**
 * The configuration an initialization runs with: the engine mode and, optionally, the app's
 * control service, where analytics are sent. Two configs are equal when they ask for the same
 * engine mode and service, so a second initialize with an equal config joins the first.
 */
public final class XbsConfig {
    private final EngineMode engineMode;
    private final KernelDeliveryConfig deliveryConfig;

    public XbsConfig(EngineMode engineMode) {
        this(engineMode, null);
    }

    public XbsConfig(EngineMode engineMode, KernelDeliveryConfig deliveryConfig) {
        this.engineMode = Objects.requireNonNull(engineMode);
        this.deliveryConfig = deliveryConfig;
    }

    public EngineMode getEngineMode() {
        return engineMode;
    }

    /** The app's control service, or null when the app gave none. */
    public KernelDeliveryConfig getKernelDeliveryConfig() {
        return deliveryConfig;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof XbsConfig && ((XbsConfig) o).engineMode == engineMode
                && Objects.equals(((XbsConfig) o).deliveryConfig, deliveryConfig);
    }

    @Override
    public int hashCode() {
        return Objects.hash(engineMode, deliveryConfig);
    }
}
