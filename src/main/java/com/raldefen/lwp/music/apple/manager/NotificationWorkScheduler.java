/*
 * Keeps one repeating background job that runs NotificationRegulatorWorker about every ten minutes
 * through WorkManager, tagged so that each new schedule takes the place of the last.
 */
package com.raldefen.lwp.music.apple.manager;

import androidx.work.BackoffPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.raldefen.lwp.music.apple.application.DiffuseApplication;
import com.raldefen.lwp.music.apple.work.NotificationRegulatorWorker;

import java.util.concurrent.TimeUnit;

public enum NotificationWorkScheduler {
    INSTANCE;

    private static final String NotificationRegulatorRequestTag = "NotificationRegulator";

    public static NotificationWorkScheduler getInstance(){
        return INSTANCE;
    }

    public void issueWork(){
        // Cancelling by tag first means a repeated issueWork call does not pile up another
        // periodic request next to the old one.
        WorkManager.getInstance(DiffuseApplication.getContext()).cancelAllWorkByTag(NotificationRegulatorRequestTag);

        // On retry the worker waits with linear backoff that starts at five minutes, so the delays
        // grow as 5, 10, 15 minutes.
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(NotificationRegulatorWorker.class, 10L, TimeUnit.MINUTES)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 5L, TimeUnit.MINUTES)
                .addTag(NotificationRegulatorRequestTag) //Tag would be used to cancel the request
                .build();

        WorkManager.getInstance(DiffuseApplication.getContext()).enqueue(request);
    }
}
