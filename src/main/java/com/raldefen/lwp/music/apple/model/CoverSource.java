/*
 * Base for a cover image that can report whether it is available and load itself as a bitmap or a
 * drawable; subclasses supply all three. Two sources are equal only when their runtime classes
 * match and their title and artist match. The subclasses extend this by comparing their own
 * backing field as well.
 */
package com.raldefen.lwp.music.apple.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.Objects;

public abstract class CoverSource {

    public static int DEFAULT_SIZE = 192;

    public String title;
    public String artist;

    public CoverSource() {}

    public CoverSource(String title, String artist) {
        this.title = title;
        this.artist = artist;
    }

    public abstract boolean isAvailable();

    public abstract Bitmap loadBitmap();

    public abstract Drawable loadDrawable();

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        // getClass is compared rather than instanceof, so equal titles in different subclasses
        // still do not match.
        if (object == null || getClass() != object.getClass()) return false;
        CoverSource that = (CoverSource) object;
        return Objects.equals(title, that.title) && Objects.equals(artist, that.artist);
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, artist);
    }

}
