/*
 * Immutable snapshot of the device a profile shows to pages, assembled only through Builder. Each
 * setter stores its value in the builder and returns it for chaining, and build copies the current
 * values into a new instance. The languages list is copied twice, once when it is set on the
 * builder and again in the constructor, and then wrapped read-only. Later changes to the caller's
 * list or to the builder therefore never reach a built object. The model and its mode only change
 * together, through model or removeModel.
 */
package com.melneza.webkit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The device a profile presents to pages: user agent, browser and platform versions, model,
 * hardware, languages, time zone and geolocation. An unset text is null and an unset number 0.
 */
public final class ProfileDeviceSettings {
    /** What the profile does with the device model. */
    public enum ModelMode {
        /** Pages see the device's own model. */
        NATIVE,
        /** Pages see no model. */
        REMOVED,
        /** Pages see the model given. */
        CUSTOM
    }

    private final boolean enabled;
    private final String userAgent;
    private final String browserVersion;
    /**
     * The builder keeps this in step with model: NATIVE and REMOVED leave model null, and CUSTOM
     * holds a non-null model.
     */
    private final ModelMode modelMode;
    private final String model;
    private final String platformVersion;
    private final int cpuCores;
    private final int ramGiB;
    private final String language;
    private final List<String> languages;
    private final String timeZoneId;
    private final ProfileGeolocation geolocation;

    private ProfileDeviceSettings(Builder builder) {
        enabled = builder.enabled;
        userAgent = builder.userAgent;
        browserVersion = builder.browserVersion;
        modelMode = builder.modelMode;
        model = builder.model;
        platformVersion = builder.platformVersion;
        cpuCores = builder.cpuCores;
        ramGiB = builder.ramGiB;
        language = builder.language;
        // A fresh copy wrapped read-only, so neither the builder nor a caller of getLanguages can
        // change this instance's list; modifying the returned list throws
        // UnsupportedOperationException.
        languages = Collections.unmodifiableList(new ArrayList<>(builder.languages));
        timeZoneId = builder.timeZoneId;
        geolocation = builder.geolocation;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getBrowserVersion() {
        return browserVersion;
    }

    public ModelMode getModelMode() {
        return modelMode;
    }

    public String getModel() {
        return model;
    }

    public String getPlatformVersion() {
        return platformVersion;
    }

    public int getCpuCores() {
        return cpuCores;
    }

    public int getRamGiB() {
        return ramGiB;
    }

    public String getLanguage() {
        return language;
    }

    public List<String> getLanguages() {
        return languages;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public ProfileGeolocation getGeolocation() {
        return geolocation;
    }

    public static final class Builder {
        private boolean enabled;
        private String userAgent;
        private String browserVersion;
        /**
         * This matches a builder on which model was never called: NATIVE with a null model.
         */
        private ModelMode modelMode = ModelMode.NATIVE;
        private String model;
        private String platformVersion;
        private int cpuCores;
        private int ramGiB;
        private String language;
        /**
         * Starts empty, so build gives an empty list when languages is never called.
         */
        private List<String> languages = new ArrayList<>();
        private String timeZoneId;
        private ProfileGeolocation geolocation;

        private Builder() {
        }

        public Builder enabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder userAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public Builder browserVersion(String browserVersion) {
            this.browserVersion = browserVersion;
            return this;
        }

        /** A model pages see; null keeps the device's own. */
        public Builder model(String model) {
            // The mode follows from the argument. For example, model("X1") gives CUSTOM with that
            // model, and a later model(null) returns to NATIVE, which also undoes an earlier
            // removeModel.
            this.modelMode = model == null ? ModelMode.NATIVE : ModelMode.CUSTOM;
            this.model = model;
            return this;
        }

        /** Pages see no model. */
        public Builder removeModel() {
            this.modelMode = ModelMode.REMOVED;
            // Clears any model set earlier, so getModel is null whenever the mode is not CUSTOM.
            this.model = null;
            return this;
        }

        public Builder platformVersion(String platformVersion) {
            this.platformVersion = platformVersion;
            return this;
        }

        /** 0 leaves it unset. */
        public Builder cpuCores(int cpuCores) {
            this.cpuCores = cpuCores;
            return this;
        }

        /** 0 leaves it unset. */
        public Builder ramGiB(int ramGiB) {
            this.ramGiB = ramGiB;
            return this;
        }

        public Builder language(String language) {
            this.language = language;
            return this;
        }

        public Builder languages(List<String> languages) {
            // Copies the argument, so later edits to the caller's list do not change the builder;
            // a null list throws NullPointerException from the ArrayList constructor.
            this.languages = new ArrayList<>(languages);
            return this;
        }

        public Builder timeZoneId(String timeZoneId) {
            this.timeZoneId = timeZoneId;
            return this;
        }

        public Builder geolocation(ProfileGeolocation geolocation) {
            this.geolocation = geolocation;
            return this;
        }

        public ProfileDeviceSettings build() {
            // The builder can still be changed and reused after this; each build reads its current
            // values into a separate instance.
            return new ProfileDeviceSettings(this);
        }
    }
}
