/*
 * Exposes setImageDrawable as a static helper taking the view and the drawable as arguments.
 */
package com.raldefen.lwp.music.apple.binding.adapter;

import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatImageView;

public class ImageViewBindings {
    public static void setImageDrawable(AppCompatImageView imageView, Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }
}
