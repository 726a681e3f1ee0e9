/*
 * Checks that a task scheduled through BackgroundTaskScheduler becomes one JobScheduler job aimed
 * at BackgroundTaskJobService. It also checks that the service calls the Tasks registered with
 * setTasks when the OS starts that job. The task registry is static, so each test installs its own
 * Tasks before any service starts. The test then drives finish and onStopJob and reads
 * Robolectric's job shadow and the heard list to see which ends were reported.
 */
package com.melneza.webkit.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskJobServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();

    /** The parameters the OS hands the service for a pending job. */
    private static JobParameters startOf(JobInfo job) {
        // Only the job id and extras come from the scheduled job and every other argument is null,
        // zero or false, so whatever the service needs to find the origin and tag must travel in
        // those two.
        return new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0, false, false, false,
                null, null, null);
    }

    private JobInfo scheduleOne() {
        assertTrue(BackgroundTaskScheduler.schedule(app, "https://news.example", "sync", 5_000, true));
        List<JobInfo> pending = app.getSystemService(JobScheduler.class).getAllPendingJobs();
        assertEquals(1, pending.size());
        JobInfo job = pending.get(0);
        assertEquals(new ComponentName(app, BackgroundTaskJobService.class), job.getService());
        // The 5_000 passed to schedule comes back as the job's minimum latency.
        assertEquals(5_000, job.getMinLatencyMillis());
        return job;
    }

    @Test
    public void aScheduledTaskStartedByTheOsRunsUntilItFinishesOrIsStopped() {
        BackgroundTaskScheduler.setTasks(new BackgroundTaskScheduler.Tasks() {
            @Override
            public void run(String origin, String tag) {
                heard.add("run " + origin + " " + tag);
            }

            @Override
            public void stopped(String origin, String tag) {
                heard.add("stopped " + origin + " " + tag);
            }
        });
        JobParameters params = startOf(scheduleOne());

        BackgroundTaskJobService first = Robolectric.buildService(BackgroundTaskJobService.class).create().get();
        // Returning true leaves the job open until jobFinished is called.
        assertTrue("the job goes on until it finishes", first.onStartJob(params));
        BackgroundTaskScheduler.finish("https://news.example", "sync", true);
        // jobFinished only shows up after the main looper idles, so it is posted there rather than
        // made inside finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(first).getIsJobFinished());
        // finish with true is reported to the OS as a finished job that asks to be rescheduled.
        assertTrue(shadowOf(first).getIsRescheduleNeeded());

        // A fresh service started with the same parameters stands for the OS running the job
        // again.
        BackgroundTaskJobService second = Robolectric.buildService(BackgroundTaskJobService.class).create().get();
        assertTrue(second.onStartJob(params));
        assertTrue("a stopped job runs again", second.onStopJob(params));
        // A finish that follows a stop must not reach jobFinished, which the next assert checks
        // once the looper has idled.
        BackgroundTaskScheduler.finish("https://news.example", "sync", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("a stopped job is not finished", shadowOf(second).getIsJobFinished());
        assertFalse("nor stopped twice", second.onStopJob(params));
        // The list holds two runs and one stop: neither finish call adds to heard, and the second
        // onStopJob reported nothing.
        assertEquals(List.of("run https://news.example sync", "run https://news.example sync",
                "stopped https://news.example sync"), heard);
    }

    @Test
    public void withNothingToRunTheJobEndsAtOnce() {
        // With no Tasks registered, onStartJob returns false, which tells the OS the job is
        // already done.
        BackgroundTaskScheduler.setTasks(null);
        JobParameters params = startOf(scheduleOne());
        assertFalse(Robolectric.buildService(BackgroundTaskJobService.class).create().get().onStartJob(params));
    }
}
