/*
 * Cover source backed by an app resource id. Every lookup uses the context from
 * DiffuseApplication.getAppContext, so it needs that application's onCreate to have run.
 * AppUtils.hasResource decides availability. Each call to loadBitmap or loadDrawable loads again,
 * with no caching.
 */
package com.raldefen.lwp.music.apple.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.raldefen.lwp.music.apple.application.DiffuseApplication;
import com.raldefen.lwp.music.apple.util.AppUtils;

import java.util.Objects;

public class ResourceCoverSource
        extends CoverSource {

    public int resId;

    public ResourceCoverSource(String title, String artist, int resId) {
        super(title, artist);
        this.resId = resId;
    }

    @Override
    public boolean isAvailable() {
        return AppUtils.hasResource(DiffuseApplication.getAppContext(), resId);
    }

    @Override
    public Bitmap loadBitmap() {
        // decodeResource returns null for a resource that is not a bitmap image, such as a vector
        // drawable.
        return BitmapFactory.decodeResource(DiffuseApplication.getAppContext().getResources(), resId);
    }

    @Override
    public Drawable loadDrawable() {
        // ContextCompat.getDrawable throws Resources.NotFoundException for an unknown id, so a
        // caller should check isAvailable first.
        return ContextCompat.getDrawable(DiffuseApplication.getAppContext(), resId);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || ResourceCoverSource.class != object.getClass()) return false;
        if (!super.equals(object)) return false;
        ResourceCoverSource that = (ResourceCoverSource) object;
        // Equal when the runtime class, title, artist and resource id all match.
        return resId == that.resId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), resId);
    }

}
