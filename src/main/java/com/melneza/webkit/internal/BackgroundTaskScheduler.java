package com.melneza.webkit.internal;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Background tasks of the engine's web content, each named by an origin and a tag. schedule hands
 * one to JobScheduler; when the OS starts it, BackgroundTaskJobService delivers it here and the
 * engine's Tasks run it until it calls finish, or until the OS stops it.
 */
public final class BackgroundTaskScheduler {
    private static final String ORIGIN = "origin";
    private static final String TAG = "tag";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The tasks that run now, by origin and tag; read and written on the main thread. */
    private static final Map<String, Running> RUNNING = new HashMap<>();
    private static volatile Tasks tasks;

    /** What the engine runs for a task, and hears when the OS stops it. */
    public interface Tasks {
        void run(String origin, String tag);

        void stopped(String origin, String tag);
    }

    /** A task the OS has started and that has not finished yet. */
    static final class Running {
        final JobService service;
        final JobParameters params;
        final String origin;
        final String tag;

        Running(JobService service, JobParameters params, String origin, String tag) {
            this.service = service;
            this.params = params;
            this.origin = origin;
            this.tag = tag;
        }
    }

    private BackgroundTaskScheduler() {
    }

    public static void setTasks(Tasks engineTasks) {
        tasks = engineTasks;
    }

    private static String key(String origin, String tag) {
        return origin + '\n' + tag;
    }

    /** Asks the OS to start the task once delayMillis have passed, on a network when asked. */
    public static boolean schedule(Context context, String origin, String tag, long delayMillis, boolean network) {
        PersistableBundle extras = new PersistableBundle();
        extras.putString(ORIGIN, origin);
        extras.putString(TAG, tag);
        JobInfo job = new JobInfo.Builder(key(origin, tag).hashCode(),
                new ComponentName(context, BackgroundTaskJobService.class))
                .setExtras(extras)
                .setMinimumLatency(delayMillis)
                .setRequiredNetworkType(network ? JobInfo.NETWORK_TYPE_ANY : JobInfo.NETWORK_TYPE_NONE)
                .build();
        return context.getSystemService(JobScheduler.class).schedule(job) == JobScheduler.RESULT_SUCCESS;
    }

    /** The task is done; reschedule asks the OS to run it again later. */
    public static void finish(String origin, String tag, boolean reschedule) {
        MAIN.post(new BackgroundTaskSchedulerFinishTask(origin, tag, reschedule));
    }

    static void finishRun(String origin, String tag, boolean reschedule) {
        Running running = RUNNING.get(key(origin, tag));
        if (running == null) {
            return;
        }
        running.service.jobFinished(running.params, reschedule);
        retireRun(running);
    }

    private static void retireRun(Running running) {
        MAIN.post(new BackgroundTaskSchedulerRetireTask(running));
    }

    static void removeRun(Running running) {
        RUNNING.remove(key(running.origin, running.tag), running);
    }

    /** Starts the task the OS delivers; false when there is nothing to run for it. */
    static boolean deliver(JobService service, JobParameters params) {
        String origin = params.getExtras().getString(ORIGIN);
        String tag = params.getExtras().getString(TAG);
        Tasks engineTasks = tasks;
        if (origin == null || tag == null || engineTasks == null) {
            return false;
        }
        RUNNING.put(key(origin, tag), new Running(service, params, origin, tag));
        engineTasks.run(origin, tag);
        return true;
    }

    /** The OS stopped the task before it finished: the engine hears it, and the OS runs it again. */
    static boolean stopped(JobService service, JobParameters params) {
        String origin = params.getExtras().getString(ORIGIN);
        String tag = params.getExtras().getString(TAG);
        Running running = origin == null || tag == null ? null : RUNNING.remove(key(origin, tag));
        Tasks engineTasks = tasks;
        if (running == null || engineTasks == null) {
            return false;
        }
        engineTasks.stopped(origin, tag);
        return true;
    }
}
