/*
 * Checks that the analytics worker sends pending events to the collector, asks WorkManager for a
 * retry when a send fails, and keeps the event for the next run. The test WorkManager uses
 * synchronous executors, so each run happens inside the TestDriver call that releases it.
 * AnalyticsTest.startWith points analytics at the collector, after which the unique work appears.
 */
package com.melneza.webkit.internal.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.TestDriver;
import androidx.work.testing.WorkManagerTestInitHelper;

import collector.AnalyticsCollector;

import com.melneza.webkit.Analytics;
import com.melneza.webkit.AnalyticsTest;

import java.util.List;
import java.util.UUID;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/** WorkManager runs the worker through androidx.work's test driver. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AnalyticsWorkerTest {
    /**
     * Polls at most 100 times, 50 ms apart, so the work has about five seconds to be enqueued
     * before the test fails; the first entry for the unique name is returned.
     */
    private static WorkInfo awaitWork(WorkManager workManager) throws Exception {
        for (int i = 0; i < 100; i++) {
            List<WorkInfo> infos = workManager.getWorkInfosForUniqueWork(AnalyticsWorker.WORK_NAME).get();
            if (!infos.isEmpty()) {
                return infos.get(0);
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the worker was not enqueued");
    }

    @Test
    public void theWorkerSendsWhatIsPendingAndKeepsAFailedSendForTheNextRun() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Synchronous executors run the worker on the test thread, so its outcome is known when
        // setAllConstraintsMet returns.
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build(),
                WorkManagerTestInitHelper.ExecutorsMode.LEGACY_OVERRIDE_WITH_SYNCHRONOUS_EXECUTORS);
        WorkManager workManager = WorkManager.getInstance(app);
        TestDriver driver = WorkManagerTestInitHelper.getTestDriver(app);
        try (AnalyticsCollector collector = new AnalyticsCollector()) {
            AnalyticsTest.startWith(collector);
            UUID work = awaitWork(workManager).getId();

            // A 503 from the collector makes the send fail.
            collector.setStatus(503);
            Bundle params = new Bundle();
            params.putInt("level", 3);
            Analytics.logEvent("level_up", params);
            driver.setAllConstraintsMet(work);
            // One counted attempt means the run ended by asking for a retry.
            assertEquals("a failed send asks for a retry", 1, workManager.getWorkInfoById(work).get().getRunAttemptCount());
            // The collector accepted nothing from the failed send.
            assertTrue(collector.await(1, 0).isEmpty());

            // Each run is scheduled anew, with its network constraint unmet until the driver says so.
            collector.setStatus(200);
            driver.setAllConstraintsMet(work);
            driver.setPeriodDelayMet(work);
            // A successful run of periodic work resets the attempt count to 0.
            assertEquals(0, workManager.getWorkInfoById(work).get().getRunAttemptCount());
            Map<String, JSONObject> events = AnalyticsTest.byName(collector.await(2, 0));
            // Two distinct event names arrive and level_up still carries its level of 3, so the
            // event from the failed send was kept and sent.
            assertEquals(2, events.size());
            assertEquals(3, events.get("level_up").getJSONObject("params").getInt("level"));
        }
    }
}
