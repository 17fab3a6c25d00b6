/*
 * Replaces a view's insets listener with a WindowInsetsListener that pads only the chosen sides.
 * Note that the listener takes the flags in top, bottom, left, right order.
 */
package com.raldefen.lwp.music.apple.binding.adapter;

import android.view.View;

import com.raldefen.lwp.music.apple.util.AppUtils;

public class WindowInsetsUtils {
    public static void applyWindowInsetsPadding(
            View view,
            boolean applyLeft, boolean applyRight, boolean applyTop, boolean applyBottom) {
        AppUtils.logDebug("setFitWindowDirection");
        view.setOnApplyWindowInsetsListener(null);
        view.setOnApplyWindowInsetsListener(new WindowInsetsListener(applyTop, applyBottom, applyLeft, applyRight, view));
    }
}
