/*
 * Background job that checks whether the notification listener service is running in this process
 * and revives it when it is not. It lists running services through ActivityManager and counts the
 * service as running only when an entry matches NotificationPeekService and its pid equals the
 * current process id. When it is not running and the shared view model reports live wallpaper
 * support, it logs an analytics event, restarts the listener and returns retry. Otherwise it
 * returns success; a missing ActivityManager or service list gives failure.
 */
package com.raldefen.lwp.music.apple.work;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Process;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.raldefen.lwp.music.apple.application.DiffuseApplication;
import com.raldefen.lwp.music.apple.manager.ViewModelHolder;
import com.raldefen.lwp.music.apple.service.NotificationPeekService;
import com.raldefen.lwp.music.apple.util.AppUtils;

import java.util.List;

public class NotificationRegulatorWorker extends Worker {

  public NotificationRegulatorWorker(Context context, WorkerParameters workerParameters) {
    super(context, workerParameters);
  }

  @Override
  public Result doWork() {
    ComponentName collectorComponent = new ComponentName(DiffuseApplication.getInstance(), NotificationPeekService.class);
    AppUtils.logDebug("NotificationRegulatorWorker collectorComponent: " + collectorComponent);

    ActivityManager manager = (ActivityManager) DiffuseApplication.getInstance()
        .getSystemService(Context.ACTIVITY_SERVICE);
    if (manager == null) {
      AppUtils.logWarning("ActivityManager is NULL");
      return Result.failure();
    }

    @SuppressWarnings("deprecation")
    List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(Integer.MAX_VALUE);
    if (runningServices == null) {
      AppUtils.logWarning("NotificationRegulatorWorker runningServices is NULL");
      return Result.failure();
    }
    boolean serviceRunning = false;
    for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServices) {
      // ComponentName equality compares both package and class name.
      if (runningServiceInfo.service.equals(collectorComponent)) {
        int clientLabelRes = runningServiceInfo.clientLabel;
        AppUtils.logDebug("NotificationRegulatorWorker service" +
            " - pid: " + runningServiceInfo.pid +
            ", currentPID: " + Process.myPid() +
            ", clientPackage: " + runningServiceInfo.clientPackage +
            ", clientCount: " + runningServiceInfo.clientCount +
            ", clientLabel: " + ((0 == clientLabelRes) ?
            "0" : ("(" + DiffuseApplication.getInstance().getResources().getString(clientLabelRes) + ")")));
        // An entry for the service under another pid does not count as running.
        if (runningServiceInfo.pid == Process.myPid()) {
          serviceRunning = true;
        }
      }
    }

    if (serviceRunning) {
      AppUtils.logDebug("ensureCollectorRunning: peek service is running, return");
      return Result.success();
    }

    // Boolean.FALSE is the fallback passed to valueOr, so revival happens only when support is
    // positively reported.
    if (AppUtils.valueOr(ViewModelHolder.INSTANCE.getViewModel().isLiveWallpaperSupported, Boolean.FALSE)) {
      AppUtils.logWarning("ensureCollectorRunning: peek service not running, reviving...");

      FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(DiffuseApplication.getInstance());
      analytics.logEvent("peek_service_not_running", null);

      AppUtils.restartNotificationListener();
      // Retry has WorkManager run this check again later, which confirms whether the restart took
      // effect.
      return Result.retry();
    } else {
      return Result.success();
    }
  }
}
