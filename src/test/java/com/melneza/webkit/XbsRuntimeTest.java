/*
 * Checks the first initialization in AUTO mode when no kernel is installed. Callbacks wait for the
 * main looper, then report two progress stages and ask for a kernel update. Initialization then
 * succeeds on the system engine as a fallback that carries MISSING_ARTIFACT. A later call with a
 * different config fails with CONFIGURATION_CONFLICT, while a repeat of the first config receives
 * the first result again.
 */
package com.melneza.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs in a JVM of its own (surefire reuseForks=false): the runtime starts once per process. */
@RunWith(RobolectricTestRunner.class)
public class XbsRuntimeTest {
    /**
     * Progress stages, results, failure reasons and the update prompt all go into one list, so
     * their relative order can be asserted.
     */
    private final List<Object> events = new ArrayList<>();
    private final InitializationCallback callback = new InitializationCallback() {
        @Override
        public void onProgress(InitializationProgress progress) {
            events.add(progress.getStage());
        }

        @Override
        public void onSuccess(InitializationResult result) {
            events.add(result);
        }

        @Override
        public void onFailure(InitializationError error) {
            events.add(error.getFailure());
        }

        @Override
        public void onKernelUpdateRequired() {
            events.add("kernel update required");
        }
    };

    @Test
    public void autoWithNoKernelAsksForOneFallsBackToTheSystemEngineAndRefusesAnotherConfig() {
        Application app = RuntimeEnvironment.getApplication();
        XbsRuntime.initialize(app, new XbsConfig(EngineMode.AUTO), callback);
        assertTrue("callbacks wait for the main looper", events.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        // Index 3 follows the two progress stages and the update prompt.
        InitializationResult result = (InitializationResult) events.get(3);
        assertEquals(List.of(InitializationProgress.Stage.VALIDATING_CONFIGURATION,
                InitializationProgress.Stage.LOADING_KERNEL, "kernel update required"), events.subList(0, 3));
        assertEquals(EngineType.SYSTEM, result.getEngineInfo().getEngineType());
        // onSuccess is reached, yet the result still reports why the preferred engine could not
        // load.
        assertEquals("no kernel is installed", InitializationFailure.MISSING_ARTIFACT, result.getXbsFailure());
        assertTrue(result.isFallback());
        assertTrue(XbsRuntime.isInitialized());
        // The runtime keeps the very EngineInfo object that was passed to the callback.
        assertSame(result.getEngineInfo(), XbsRuntime.getEngineInfo());

        // SYSTEM differs from the AUTO config the runtime already started with, so it conflicts.
        // The AUTO call after it matches, and entries 4 and 5 show that nothing else is reported
        // for these two calls.
        XbsRuntime.initialize(app, new XbsConfig(EngineMode.SYSTEM), callback);
        XbsRuntime.initialize(app, new XbsConfig(EngineMode.AUTO), callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(InitializationFailure.CONFIGURATION_CONFLICT, result), events.subList(4, 6));
    }
}
