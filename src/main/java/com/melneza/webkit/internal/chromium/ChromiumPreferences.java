package com.melneza.webkit.internal.chromium;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The delivered engine's preferences: the kernel build whose first activation has been committed.
 * Any other build is on its first activation.
 */
public final class ChromiumPreferences {
    private static final String FILE = "xbs_chromium";
    private static final String ACTIVATED_BUILD = "activated_build";

    private final SharedPreferences preferences;
    private final String buildId;

    ChromiumPreferences(Context context, String buildId) {
        this.preferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        this.buildId = buildId;
    }

    boolean isFirstActivation() {
        return !buildId.equals(preferences.getString(ACTIVATED_BUILD, null));
    }

    /** Clears the first-activation flag of this build, once its activation is committed. */
    public void clearFlags() {
        preferences.edit().putString(ACTIVATED_BUILD, buildId).apply();
    }
}
