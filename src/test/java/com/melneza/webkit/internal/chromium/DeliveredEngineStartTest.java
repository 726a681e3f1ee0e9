/*
 * Starts the delivered engine through XbsRuntime in XBS mode and checks what the start reports.
 * With no kernel file the app is told to fetch one, and with a kernel present each failing check
 * ends the start with its own failure kind. Each test marks the app debuggable so stored provider
 * overrides apply. Clearing the flag or faking an old SDK shows which check runs first.
 */
package com.melneza.webkit.internal.chromium;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Looper;

import com.melneza.webkit.EngineMode;
import com.melneza.webkit.InitializationCallback;
import com.melneza.webkit.InitializationError;
import com.melneza.webkit.InitializationFailure;
import com.melneza.webkit.InitializationProgress;
import com.melneza.webkit.InitializationResult;
import com.melneza.webkit.XbsConfig;
import com.melneza.webkit.XbsRuntime;
import com.melneza.webkit.internal.AbiChecker;
import com.melneza.webkit.internal.delivery.Resource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The delivered engine alone (XBS mode): each check that fails ends the start with its failure,
 * and a failed start may be retried. The debug overrides are set under the names the code computes.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveredEngineStartTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object> events = new ArrayList<>();
    /**
     * Records results, errors and kernel update notices in one list, so a start can be checked to
     * report exactly one outcome.
     */
    private final InitializationCallback callback = new InitializationCallback() {
        @Override
        public void onSuccess(InitializationResult result) {
            events.add(result);
        }

        @Override
        public void onFailure(InitializationError error) {
            events.add(error);
        }

        @Override
        public void onKernelUpdateRequired() {
            events.add("kernel update required");
        }
    };

    @Before
    public void debuggableApp() {
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
    }

    /**
     * Clears earlier events, starts, and idles the main looper so the outcome is delivered; if
     * more or fewer than one arrive, the list's contents become the assert message.
     */
    private Object start() {
        events.clear();
        XbsRuntime.initialize(app, new XbsConfig(EngineMode.XBS), callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(events.toString(), 1, events.size());
        return events.get(0);
    }

    private InitializationError failedStart() {
        // The cast throws ClassCastException when the start did not end in an error.
        InitializationError error = (InitializationError) start();
        assertEquals(InitializationProgress.Stage.LOADING_KERNEL, error.getStage());
        assertEquals(InitializationError.RecoveryAction.RETRY, error.getRecoveryAction());
        return error;
    }

    private void storeProvider(String provider) {
        // commit writes synchronously, so the override is in place before the next start reads it.
        app.getSharedPreferences(EngineProviderChecker.providerNameA, 0).edit()
                .putString(EngineProviderChecker.providerNameB, provider).commit();
    }

    private static void installKernel(File kernel) throws Exception {
        // With this file present the start gets past the kernel check to the later ones.
        Files.write(kernel.toPath(), new byte[] {1, 2, 3});
    }

    @Test
    public void withNoKernelTheAppIsToldToFetchOneAndMayStartAgain() throws Exception {
        // A second start reports the same notice instead of being refused, so the earlier one did
        // not block a new start.
        assertEquals("kernel update required", start());
        assertEquals("kernel update required", start());
    }

    @Test
    public void aStoredProviderOverrideFailsTheStartAsItNames() throws Exception {
        installKernel(Resource.kernelFile(app));
        // Each stored provider value selects the failure the start ends with; all four come at
        // LOADING_KERNEL with RETRY, as failedStart checks.
        storeProvider(EngineProviderChecker.providerNameC);
        assertEquals(InitializationFailure.MISSING_ENGINE_PROVIDER, failedStart().getFailure());
        storeProvider(EngineProviderChecker.providerNameD);
        assertEquals(InitializationFailure.MISSING_RENDERER_SERVICE, failedStart().getFailure());
        storeProvider(EngineProviderChecker.providerNameE);
        assertEquals(InitializationFailure.NATIVE_LOAD_FAILED, failedStart().getFailure());
        storeProvider(EngineProviderChecker.providerNameF);
        assertEquals(InitializationFailure.BROWSER_INITIALIZATION_FAILED, failedStart().getFailure());

        // Without the debuggable flag the override is skipped and the start fails on the device's
        // ABI, which shows the override is read before the ABI check in a debuggable app.
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        assertEquals("a release app ignores the override",
                InitializationFailure.UNSUPPORTED_ABI, failedStart().getFailure());
    }

    @Test
    public void anUnsupportedDeviceFailsTheStart() throws Exception {
        installKernel(Resource.kernelFile(app));
        InitializationError error = failedStart();
        // The details carry AbiChecker's message unchanged.
        assertEquals("Robolectric's device has a 32-bit ABI", InitializationFailure.UNSUPPORTED_ABI, error.getFailure());
        assertEquals(AbiChecker.unsupportedMessage(), error.getDetails());

        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is static, so the real value is restored in finally to keep it from leaking into
        // other tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            // The ABI is still unsupported here, so getting the version failure shows the version
            // is checked before the ABI.
            assertEquals(InitializationFailure.UNSUPPORTED_ANDROID_VERSION, failedStart().getFailure());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
