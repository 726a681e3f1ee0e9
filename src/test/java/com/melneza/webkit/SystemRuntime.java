package com.melneza.webkit;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

/** Starts the runtime on the system engine, as an app does, and lets its callback run. */
final class SystemRuntime {
    private SystemRuntime() {
    }

    static void start() {
        XbsRuntime.initialize(RuntimeEnvironment.getApplication(), new XbsConfig(EngineMode.SYSTEM),
                new InitializationCallback() {
                    @Override
                    public void onSuccess(InitializationResult result) {
                    }

                    @Override
                    public void onFailure(InitializationError error) {
                        throw new AssertionError(error.getFailure());
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
    }
}
