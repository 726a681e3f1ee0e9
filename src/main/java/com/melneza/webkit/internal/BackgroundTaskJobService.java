/*
 * Job service that hands each job start and stop to BackgroundTaskScheduler and returns its
 * answers to the framework unchanged.
 */
package com.melneza.webkit.internal;

import android.app.job.JobParameters;
import android.app.job.JobService;

public final class BackgroundTaskJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        return BackgroundTaskScheduler.deliver(this, params);
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return BackgroundTaskScheduler.stopped(this, params);
    }
}
