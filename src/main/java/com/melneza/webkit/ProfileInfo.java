package com.melneza.webkit;

/**
 * One profile as the engine lists it: its id and whether it is loaded.
 */
public final class ProfileInfo {
    private final String id;
    private final boolean loaded;

    public ProfileInfo(String id, boolean loaded) {
        this.id = id;
        this.loaded = loaded;
    }

    public String getId() {
        return id;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
