/*
 * Builds long-duration Snackbars on a given view; the caller must call show on the result.
 */
package com.raldefen.lwp.music.apple.manager;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public enum SnackbarHelper {
    INSTANCE;

    public static SnackbarHelper getInstance(){
        return INSTANCE;
    }

    public Snackbar GetSnackbar(View view, String message, String actionText, View.OnClickListener onClickAction) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        // The action button is added only when both text and listener are non-null.
        if (onClickAction != null && actionText != null){
            snackbar.setAction(actionText, onClickAction);
        }
        return snackbar;
    }
}
