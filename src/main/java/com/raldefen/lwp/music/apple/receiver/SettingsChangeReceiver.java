/*
 * Publishes a change notification for a fixed settings content URI through the application's
 * ContentResolver, so any ContentObserver registered on that URI is told to re-read.
 * PlayerViewModel calls it after each texture update.
 */
package com.raldefen.lwp.music.apple.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.raldefen.lwp.music.apple.application.DiffuseApplication;

public class SettingsChangeReceiver extends BroadcastReceiver {
    private static Uri settingsUri = Uri.parse("content://com.raldefen.lwp.music.apple/settings");

    public static void notifySettingsChanged() {
        DiffuseApplication.getContext().getContentResolver().notifyChange(settingsUri, null);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
