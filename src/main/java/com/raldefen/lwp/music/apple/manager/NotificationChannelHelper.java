package com.raldefen.lwp.music.apple.manager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.raldefen.lwp.music.apple.application.DiffuseApplication;

public enum NotificationChannelHelper {
    INSTANCE;

    public static NotificationChannelHelper getInstance(){
        return INSTANCE;
    }

    public void register(){
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26+, notifications posted to "misc" use this channel. Creating an existing
            // channel again keeps its current settings, so repeated calls change nothing.
            NotificationChannel channel = new NotificationChannel("misc", "Misc", NotificationManager.IMPORTANCE_DEFAULT);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = DiffuseApplication.getContext().getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
