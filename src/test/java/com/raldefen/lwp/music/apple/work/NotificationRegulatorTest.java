/*
 * Checks that the app's start enqueues a periodic NotificationRegulatorWorker, and covers the
 * worker's three outcomes. The @Before hook polls WorkManager and its database until the one live
 * request has run once and is enqueued again, so that run cannot overlap the direct calls made
 * later. Each outcome test sets notification-listener access, a running-service entry with a
 * chosen pid, and the component's enabled state. It then calls doWork synchronously and checks the
 * Result, the component state and the count of analytics log lines.
 */
package com.raldefen.lwp.music.apple.work;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Process;

import androidx.work.BackoffPolicy;
import androidx.work.Data;
import androidx.work.ListenableWorker.Result;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import com.raldefen.lwp.music.apple.manager.ViewModelHolder;
import com.raldefen.lwp.music.apple.service.NotificationPeekService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 13: the app's start enqueues the periodic regulator, and the regulator's three outcomes. */
@RunWith(RobolectricTestRunner.class)
public class NotificationRegulatorTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ComponentName peek = new ComponentName(app, NotificationPeekService.class);
    /**
     * The WorkSpec of the last non-cancelled request found while polling.
     */
    private WorkSpec live;
    /**
     * How many requests under the tag were not cancelled in the latest poll; it should be exactly
     * one.
     */
    private int notCancelled;

    /**
     * The request the app's start enqueued (earlier starts in this JVM left theirs CANCELLED), once WorkManager has
     * run it the first time (the view model may hold an earlier test's flag): that run then cannot overlap the ones below.
     */
    @Before
    public void awaitTheStartRun() throws Exception {
        // Work database queries run on this thread.
        ExecutorService room = Executors.newSingleThreadExecutor(); // Room refuses the main thread
        // At most 100 rounds with a 100 ms sleep between them, about ten seconds. The loop stops
        // once the request is ENQUEUED again after at least one run or attempt (periodCount +
        // runAttemptCount > 0).
        for (int i = 0; i < 100 && (live == null || live.state != WorkInfo.State.ENQUEUED
                || live.getPeriodCount() + live.runAttemptCount == 0); i++) {
            if (live != null) Thread.sleep(100);
            shadowOf(getMainLooper()).idle(); // WorkManager starts a worker from the main thread
            List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosByTag("NotificationRegulator").get(10, TimeUnit.SECONDS);
            // Reset every round, so the count reflects only the latest snapshot.
            notCancelled = 0;
            for (WorkInfo info : infos) {
                if (info.getState() == WorkInfo.State.CANCELLED) continue;
                notCancelled++;
                // If more than one request is live, the last one wins here, and notCancelled
                // exposes that case.
                live = room.submit(() -> WorkManagerImpl.getInstance(app).getWorkDatabase().workSpecDao()
                        .getWorkSpec(info.getId().toString())).get(10, TimeUnit.SECONDS);
            }
        }
        room.shutdown();
    }

    @Test
    public void appStartEnqueuesThePeriodicWorkUnderItsTag() {
        // A second live request would mean the start enqueued a duplicate instead of keeping one
        // periodic job.
        assertEquals(1, notCancelled);
        assertEquals(WorkInfo.State.ENQUEUED, live.state);
        assertTrue(live.isPeriodic());
        // The period is 15 minutes.
        assertEquals(TimeUnit.MINUTES.toMillis(15), live.intervalDuration);
        assertEquals(BackoffPolicy.LINEAR, live.backoffPolicy);
        assertEquals(NotificationRegulatorWorker.class.getName(), live.workerClassName);
    }

    /**
     * Builds the worker's inputs: listener access, one running service with the given pid, and the
     * component reset to its default state. It then calls doWork directly on the test thread,
     * outside WorkManager.
     */
    private Result runWorker(boolean listenerEnabled, int servicePid) {
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationListenerAccessGranted(peek, listenerEnabled);
        // The view model reads listener access again, and the idle delivers the change before the
        // worker runs.
        ViewModelHolder.INSTANCE.getViewModel().refreshPlatformState();
        shadowOf(getMainLooper()).idle();
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = peek;
        running.pid = servicePid;
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        // Reset to DEFAULT before every run, so a restart shows up as ENABLED afterwards.
        app.getPackageManager().setComponentEnabledSetting(peek, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, 0);
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, null, null, null, null, null);
        return new NotificationRegulatorWorker(app, params).doWork();
    }

    /**
     * Logs build up across the JVM, so the tests compare counts taken before and after a run
     * instead of absolute numbers.
     */
    private long peekEvents() {
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .filter(l -> l.msg.startsWith("logEvent: peek_service_not_running")).count();
    }

    @Test
    public void serviceRunningInThisProcessSucceeds() {
        assertEquals(Result.success(), runWorker(true, Process.myPid()));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, app.getPackageManager().getComponentEnabledSetting(peek));
    }

    @Test
    public void serviceNotRunningHereWithListenerEnabledRestartsItAndRetries() {
        long before = peekEvents();
        // the service is listed, but under another process: it does not count
        assertEquals(Result.retry(), runWorker(true, Process.myPid() + 1));
        // The ENABLED state is the evidence that the worker restarted the service.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(peek));
        assertEquals(before + 1, peekEvents());
    }

    @Test
    public void listenerDisabledSucceedsWithoutRestart() {
        long before = peekEvents();
        // With listener access off, the worker succeeds without touching the component or logging
        // the event.
        assertEquals(Result.success(), runWorker(false, Process.myPid() + 1));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, app.getPackageManager().getComponentEnabledSetting(peek));
        assertEquals(before, peekEvents());
    }
}
