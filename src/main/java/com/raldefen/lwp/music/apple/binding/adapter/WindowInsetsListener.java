/*
 * Turns each insets dispatch into padding on a stored view, reading a side's inset only when that
 * side was enabled at construction.
 */
package com.raldefen.lwp.music.apple.binding.adapter;

import android.view.View;
import android.view.WindowInsets;

/**
 * Pads the given view by the system window insets on the selected sides.
 */
public final class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
    public final boolean applyTop, applyBottom, applyLeft, applyRight;

    /**
     * The padded view, which may differ from the view the insets arrive on.
     */
    public final View view;

    public WindowInsetsListener(boolean applyTop, boolean applyBottom, boolean applyLeft, boolean applyRight, View view) {
        this.applyTop = applyTop;
        this.applyBottom = applyBottom;
        this.applyLeft = applyLeft;
        this.applyRight = applyRight;
        this.view = view;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        int right = 0;
        int top = applyTop ? insets.getSystemWindowInsetTop() : 0;
        int bottom = applyBottom ? insets.getSystemWindowInsetBottom() : 0;
        int left = applyLeft ? insets.getSystemWindowInsetLeft() : 0;
        if (applyRight)
            right = insets.getSystemWindowInsetRight();
        // Existing padding is overwritten, and unselected sides become 0; for example, top only
        // with a 24 px status bar gives padding (0, 24, 0, 0).
        this.view.setPadding(left, top, right, bottom);
        return insets;
    }
}
