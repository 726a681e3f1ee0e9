package com.melneza.webkit.internal.chromium;

/**
 * Runnable that calls clearFlags on the captured preferences and keeps a reference to them while
 * it exists.
 */
public final /* synthetic */ class ChromiumPreferencesClearTask implements Runnable {
    public final /* synthetic */ ChromiumPreferences preferences;

    public /* synthetic */ ChromiumPreferencesClearTask(ChromiumPreferences chromiumPreferences) {
        this.preferences = chromiumPreferences;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.preferences.clearFlags();
    }
}
