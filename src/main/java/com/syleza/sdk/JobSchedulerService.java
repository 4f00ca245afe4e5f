package com.syleza.sdk;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;

import app.inapp.InAppManager;

@TargetApi(21)
public class JobSchedulerService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        try {
            Utility.logInfo(LogLevel.DEBUG, "JobSchedulerService", "starting intent for fetching campaigns");
            // Starts the in-app fetch without waiting for its result.
            InAppManager.getOrCreate(getApplication()).startInAppWithoutCallback(true);
            // Reports the job finished at once and asks for a reschedule; true is returned anyway.
            jobFinished(params, true);
            return true;
        } catch (Exception ex) {
            Utility.logFormatted(LogLevel.DEBUG, "JobSchedulerService", "Exception in starting intent for fetching inapp and notification : %s", ex);
            return false;
        }
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false means a stopped job is not rescheduled.
        return false;
    }
}
