package com.melneza.webkit.internal.chromium;

/**
 * Runnable that calls clearFlags on the captured preferences and keeps a reference to them while
 * it exists.
 */
public final /* synthetic */ class b$$ExternalSyntheticLambda0 implements Runnable {
    public final /* synthetic */ ChromiumPreferences f$0;

    public /* synthetic */ b$$ExternalSyntheticLambda0(ChromiumPreferences chromiumPreferences) {
        this.f$0 = chromiumPreferences;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.f$0.clearFlags();
    }
}
