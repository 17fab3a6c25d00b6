/*
 * Shows toasts with the application context and keeps the last one, so update can change its text
 * instead of stacking a new toast.
 */
package com.raldefen.lwp.music.apple.manager;

import android.widget.Toast;

import com.raldefen.lwp.music.apple.application.DiffuseApplication;

public enum ToastHelper {
    INSTANCE;

    private Toast toast;

    public static ToastHelper getInstance(){
        return INSTANCE;
    }

    public void show(String message, boolean long_length_toast){
        toast = Toast.makeText(DiffuseApplication.getContext(), message,
                long_length_toast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }

    public void update(String message){
        // Without an earlier toast, a short one is made first; otherwise the last toast is reused
        // with its original duration.
        if(toast == null) toast = Toast.makeText(DiffuseApplication.getContext(), message, Toast.LENGTH_SHORT);
        toast.setText(message);
        toast.show();
    }
}
