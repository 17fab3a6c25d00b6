/*
 * Sets up process-wide services once, when the application process starts, and exposes the single
 * Application object through static getters. onCreate stores the instance first, so anything
 * called later in onCreate can already reach a context through the getters. It then initialises
 * Firebase, installs the Logger format, starts the player, visualizer, notification work and
 * notification channel helpers, and records locale, device and build details as crash keys. All
 * three getters return null until onCreate has run.
 */
package com.raldefen.lwp.music.apple.application;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import androidx.work.Configuration;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import com.google.firebase.FirebaseApp;
import com.raldefen.lwp.music.apple.manager.AudioVisualizer;
import com.raldefen.lwp.music.apple.manager.NotificationChannelHelper;
import com.raldefen.lwp.music.apple.manager.NotificationWorkScheduler;
import com.raldefen.lwp.music.apple.manager.PlayerController;
import com.raldefen.lwp.music.apple.util.AppUtils;

public class DiffuseApplication
        extends Application implements Configuration.Provider {

    /**
     * Set once in onCreate and returned unchanged by getAppContext, getInstance and getContext.
     */
    private static DiffuseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        FirebaseApp.initializeApp(this);

        // Log lines are tagged "Diffuse" and show five stack frames, starting one frame further up
        // than the default.
        PrettyFormatStrategy.Builder formatStrategy = PrettyFormatStrategy.newBuilder();
        formatStrategy.tag("Diffuse");
        formatStrategy.methodOffset(1);
        formatStrategy.methodCount(5);

        // Adding the adapter globally makes every later Logger call in the process use this
        // format.
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy.build()) {
        });

        PlayerController.INSTANCE.init();
        AudioVisualizer.INSTANCE.init();
        NotificationWorkScheduler.getInstance().issueWork();
        NotificationChannelHelper.getInstance().register();

        // getLocales().toLanguageTags() gives every configured locale as comma-separated BCP 47
        // tags, not only the first one.
        AppUtils.setCrashKey("Env.Locale", getResources().getConfiguration().getLocales().toLanguageTags());
        AppUtils.setCrashKey("Build.MANUFACTURER", Build.MANUFACTURER);
        AppUtils.setCrashKey("Build.MODEL", Build.MODEL);
        AppUtils.setCrashKey("Build.BRAND", Build.BRAND);
        AppUtils.setCrashKey("Build.DEVICE", Build.DEVICE);
        AppUtils.setCrashKey("Build.PRODUCT", Build.PRODUCT);
        // The flavor, version name and build type are fixed strings here, not values read from the
        // build configuration.
        AppUtils.setCrashKey("BuildConfig.FLAVOR", "fullPublish");
        AppUtils.setCrashKey("BuildConfig.VERSION_NAME", "0.9.1.0 (2942)-1-PUB");
        AppUtils.setCrashKey("BuildConfig.BUILD_TYPE", "release");
        // The SDK level is stored as decimal text, for example 33 becomes "33".
        AppUtils.setCrashKey("Build.VERSION.SDK_INT", String.valueOf(Build.VERSION.SDK_INT));
    }

    public static Context getAppContext() {
        return instance;
    }

    public static DiffuseApplication getInstance() { return instance; }

    public static Context getContext() { return instance; }

    // WorkManager initialises on demand from this configuration, because the library manifests
    // (and so its startup provider) are not merged into the app's.
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

}
