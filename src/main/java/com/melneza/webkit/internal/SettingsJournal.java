/*
 * Records the last value put for each setting in an EnumMap keyed by Key, one slot per key, so a
 * later put of any type replaces the earlier one.
 */
package com.melneza.webkit.internal;

import java.util.EnumMap;

/**
 * The last value each setting was seen to hold, keyed by setting.
 */
public final class SettingsJournal {
    public enum Key {
        TEXT_ZOOM,
        SUPPORT_MULTIPLE_WINDOWS,
        JAVA_SCRIPT_CAN_OPEN_WINDOWS_AUTOMATICALLY,
        JAVA_SCRIPT,
        DOM_STORAGE,
        ALLOW_FILE_ACCESS,
        ALLOW_CONTENT_ACCESS,
        LOAD_IMAGES,
        BLOCK_NETWORK_IMAGE,
        CACHE_MODE,
        USER_AGENT,
        MIXED_CONTENT_MODE,
        MEDIA_REQUIRES_GESTURE,
        BUILT_IN_ZOOM,
        DISPLAY_ZOOM_CONTROLS,
        SUPPORT_ZOOM,
        WIDE_VIEWPORT,
        OVERVIEW_MODE,
        WEB_AUTHENTICATION_SUPPORT
    }

    private final EnumMap<Key, Object> values = new EnumMap<>(Key.class);

    public void putInt(Key key, int value) {
        values.put(key, value);
    }

    public void putBoolean(Key key, boolean value) {
        values.put(key, value);
    }

    public void putString(Key key, String value) {
        values.put(key, value);
    }

    /**
     * Casts and unboxes the stored value: a key never put gives null and unboxing throws
     * NullPointerException, and a key last put as a boolean or string throws ClassCastException.
     */
    public int getInt(Key key) {
        return (Integer) values.get(key);
    }

    public boolean getBoolean(Key key) {
        return (Boolean) values.get(key);
    }

    public String getString(Key key) {
        return (String) values.get(key);
    }
}
