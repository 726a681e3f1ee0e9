package com.melneza.webkit.internal.chromium;

/**
 * Runnable that calls clearFlags on the captured preferences and keeps a reference to them while
 * it exists.
 */
public final class ChromiumPreferencesClearTask implements Runnable {
    public final ChromiumPreferences preferences;

    public ChromiumPreferencesClearTask(ChromiumPreferences chromiumPreferences) {
        this.preferences = chromiumPreferences;
    }

    @Override
    public final void run() {
        this.preferences.clearFlags();
    }
}
