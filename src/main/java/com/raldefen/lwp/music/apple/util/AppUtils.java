/*
 * Gathers static helpers with no shared state: unit conversion, bitmap saving, loading and
 * conversion, LiveData updates, permission and notification-listener checks, notification
 * classification, and logging. Several helpers take their context from
 * DiffuseApplication.getContext() instead of a parameter. Many failure paths go through
 * logException or logWarning. These write to the local Logger and, unless report is false, also to
 * Sentry and Firebase Crashlytics.
 */
package com.raldefen.lwp.music.apple.util;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.orhanobut.logger.Logger;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.raldefen.lwp.music.apple.application.DiffuseApplication;
import com.raldefen.lwp.music.apple.service.NotificationPeekService;

import io.sentry.Sentry;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.joda.time.format.PeriodFormatterBuilder;

import pub.devrel.easypermissions.EasyPermissions;

public class AppUtils {
    /**
     * Multiplies by the display density without rounding; at density 2.0, 16 dp gives 32.0 px.
     */
    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG and returns TRUE once compress and close finish
     * without throwing. Any Exception is logged and gives FALSE. Errors close the stream and are
     * rethrown.
     */
    public static Boolean saveBitmapAsJpeg(File directory, String name, Bitmap bitmap) {
        FileOutputStream outputStream = null;
        try {
            File outputFile = new File(directory, name);
            try {
                // The false argument truncates an existing file of that name instead of appending
                // to it.
                outputStream = new FileOutputStream(outputFile, false);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.close();
                Boolean saved = Boolean.TRUE;
                // The stream was already closed above, and closing a FileOutputStream again has no
                // effect.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        logException(e);
                    }
                }
                return saved;
            } catch (Exception e) {
                logException(e);
                Boolean failed = Boolean.FALSE;
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException closeException) {
                        logException(closeException);
                    }
                }
                return failed;
            }
            }
            catch (Throwable throwable) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException closeException) {
                        logException(closeException);
                    }
                }
                throw throwable;
            }
    }

    /**
     * Skips the update when the current value is the same reference as value. The check uses
     * identity, not equals, so an equal but distinct object still updates, and a null current
     * value matches only a null value. Pass setDirectly only on the main thread, since setValue
     * needs it, while postValue hands the value to the main thread later.
     */
    public static <T> void postOrSetValue(MutableLiveData<T> liveData, T value, boolean setDirectly) {
        if (valueOr(liveData, null) != value) {
            if (setDirectly) {
                liveData.setValue(value);
            } else {
                liveData.postValue(value);
            }
        }
    }

    /**
     * Disabling and then re-enabling the listener component makes the system drop it and bind it
     * again. DONT_KILL_APP keeps this process alive.
     */
    public static void restartNotificationListener() {
        ComponentName componentName = new ComponentName(DiffuseApplication.getContext(), NotificationPeekService.class);
        PackageManager packageManager = DiffuseApplication.getContext().getPackageManager();
        try {
            packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            NotificationListenerService.requestRebind(new ComponentName(DiffuseApplication.getContext(), NotificationPeekService.class));
        } catch (Exception e) {
            // The failure is recorded both as an exception and as a warning message.
            logException(e);
            logWarning(e.toString());
        } finally {
            // This runs whether or not the block threw, so a failure after the disable step still
            // ends with the listener component enabled.
            packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
    }

    /**
     * Moves a rect from view's coordinates into otherView's using their screen positions. With
     * view at (100, 200) and otherView at (40, 50), dx is 60 and dy is 150, so (0, 0, 10, 10)
     * becomes (60, 150, 70, 160). The input rect is left unchanged.
     */
    public static Rect offsetRect(Rect rect, View view, View otherView) {
        int[] viewLocation = new int[2];
        int[] otherLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        otherView.getLocationOnScreen(otherLocation);
        int dx = viewLocation[0] - otherLocation[0];
        int dy = viewLocation[1] - otherLocation[1];
        return new Rect(rect.left + dx, rect.top + dy, rect.right + dx, rect.bottom + dy);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;
        // A BitmapDrawable's own bitmap is returned as is, without drawing, so the caller shares
        // it with the drawable.
        if ((drawable instanceof BitmapDrawable) && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size, such as a ColorDrawable reporting -1, is drawn into a
        // 1x1 bitmap.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        // This leaves the drawable's bounds set to the bitmap size after the call.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static ApplicationInfo getApplicationInfoOrNull(String packageName, PackageManager packageManager) {
        try {
            // Flags 0 asks for no extra package details, and a package the PackageManager cannot
            // find gives null instead of an exception.
            return packageManager.getPackageInfo(packageName, 0).applicationInfo;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static File getAppFilesDirectory() {
        return DiffuseApplication.getContext().getFilesDir();
    }

    public static String readLogcat(Context context) {
        try {
            // The -t option makes logcat print the latest 1000 lines, with timestamps, and then
            // exit, so the read loop reaches end of stream.
            Process process = Runtime.getRuntime().exec("logcat -t 1000 -v time");
            try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                StringBuilder sb = new StringBuilder();
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        return sb.toString();
                    }
                    sb.append(line);
                    sb.append("\n");
                }
            } finally {
                // This runs after the reader is closed, on both the return path and the exception
                // path.
                process.destroy();
            }
        } catch (IOException e) {
            // If the process cannot start or its output cannot be read, the result is null, never
            // a partial log.
            return null;
        }
    }

    public static <T> T valueOr(LiveData<T> liveData, T fallback) {
        // A null or unset value gives fallback, so passing null as fallback simply returns the
        // current value.
        return liveData.getValue() != null ? liveData.getValue() : fallback;
    }

    public static boolean hasAudioPermissionsForApp() {
        // Both permissions must be granted; this variant checks against the application context.
        return EasyPermissions.hasPermissions(DiffuseApplication.getContext(), Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO);
    }

    public static boolean hasAudioPermissions(Context context) {
        return EasyPermissions.hasPermissions(context, Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO);
    }

    public static boolean alwaysTrue() {
        return true;
    }


    public static boolean isNotificationListenerEnabled(Context context) {
        // From API 27 the check asks about this exact listener component. Older releases, or a
        // missing NotificationManager, fall through to the package list, which matches any
        // listener this package declares.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            NotificationManager manager = (NotificationManager) DiffuseApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                return manager.isNotificationListenerAccessGranted(new ComponentName(DiffuseApplication.getContext(), NotificationPeekService.class));
            }
        }
        // Fall back to the list of enabled listener packages.
        String packageName = context.getPackageName();
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(packageName);
    }

    public static boolean hasResource(Context context, int id) {
        try {
            if (context != null) {
                // getResourceName throws NotFoundException for an id not in the resources; that is
                // reported to Sentry and gives false, as does a null context.
                return context.getResources().getResourceName(id) != null;
            }
        } catch (Resources.NotFoundException e) {
            Sentry.captureException(e);
        }
        return false;
    }

    public static boolean isMediaNotification(StatusBarNotification statusBarNotification) {
        // Each step guards against null, and the notification counts as media only when its extras
        // carry a non-null media session token.
        return statusBarNotification.getNotification() != null &&
                statusBarNotification.getNotification().extras != null &&
                statusBarNotification.getNotification().extras.containsKey(Notification.EXTRA_MEDIA_SESSION) &&
                statusBarNotification.getNotification().extras.getParcelable(Notification.EXTRA_MEDIA_SESSION) != null;
    }

    public static boolean isPersistentNotification(StatusBarNotification statusBarNotification) {
        // Both must hold: the notification cannot be cleared and it is flagged as ongoing.
        return !statusBarNotification.isClearable() && statusBarNotification.isOngoing();
    }

    public static boolean isSdkAtLeast(int version) {
        return Build.VERSION.SDK_INT >= version;
    }

    public static boolean isOwnWallpaperSet(Context context) {
        // getWallpaperInfo is null when the current wallpaper is a static image, so only a live
        // wallpaper from this package gives true.
        WallpaperInfo wallpaperInfo = WallpaperManager.getInstance(context).getWallpaperInfo();
        return wallpaperInfo != null && wallpaperInfo.getPackageName().equals(context.getPackageName());
    }

    public static Bitmap loadBitmap(File directory, String name) {
        try {
            File bitmapFile = new File(directory, name);
            // A missing file, a failed decode (decodeFile returns null) or any exception all give
            // null.
            if (bitmapFile.exists()) {
                return BitmapFactory.decodeFile(bitmapFile.getAbsolutePath());
            }
        } catch (Exception e) {
            logException(e);
        }
        return null;
    }

    public static void logDebug(String message) {
        logDebugReport(message, true);
    }

    /**
     * With report true, debug and info messages become a Sentry breadcrumb and a Crashlytics log
     * line, not standalone events.
     */
    public static void logDebugReport(String message, boolean report) {
        Logger.d(message);
        if (report) {
            Sentry.addBreadcrumb(message);
            FirebaseCrashlytics.getInstance().log(message);
        }
    }

    public static void logWarning(String message) {
        logWarningReport(message, true);
    }

    /**
     * Unlike debug messages, a reported warning is captured as a Sentry event and recorded in
     * Crashlytics as a new Throwable whose message is the text.
     */
    public static void logWarningReport(String message, boolean report) {
        Logger.w(message);
        if (report) {
            Sentry.captureMessage(message);
            FirebaseCrashlytics.getInstance().recordException(new Throwable(message));
        }
    }

    public static void logException(Throwable throwable) {
        logExceptionReport(throwable, true);
    }

    /**
     * A null throwable is ignored. A null message becomes Error for the local log only, since the
     * reporters receive the throwable itself.
     */
    public static void logExceptionReport(Throwable throwable, boolean report) {
        if (throwable != null) {
            String message = throwable.getMessage();
            if (message == null) {
                message = "Error";
            }
            Logger.e(throwable, message);
            if (report) {
                Sentry.captureException(throwable);
                FirebaseCrashlytics.getInstance().recordException(throwable);
            }
        }
    }

    public static void setCrashKey(String key, String value) {
        // Sets the same key and value in both Crashlytics and Sentry, so later reports from either
        // backend carry the same tag.
        FirebaseCrashlytics.getInstance().setCustomKey(key, value);
        Sentry.setTag(key, value);
    }

    public static void logInfo(String message) {
        logInfoReport(message, true);
    }

    public static void logInfoReport(String message, boolean report) {
        Logger.i(message);
        if (report) {
            Sentry.addBreadcrumb(message);
            FirebaseCrashlytics.getInstance().log(message);
        }
    }

    public static String formatTime(long millis) {
        // Period(long) fills hours, minutes, seconds and millis, but only minutes and seconds are
        // printed, each padded to two digits. 75000 ms prints 01:15, and 3725000 ms (1 h 2 min 5
        // s) prints 02:05, because the hour is not printed.
        org.joda.time.Period time = new org.joda.time.Period(millis);
        PeriodFormatterBuilder builder = new PeriodFormatterBuilder();
        // Without this, zero minutes would be skipped, and 5000 ms would print 05 instead of
        // 00:05.
        builder.printZeroAlways();
        builder.minimumPrintedDigits(2);
        builder.appendMinutes();
        builder.appendSeparator(":");
        builder.appendSeconds();
        return builder.toFormatter().print(time);
    }
}
