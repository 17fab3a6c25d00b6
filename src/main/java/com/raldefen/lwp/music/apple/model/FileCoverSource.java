/*
 * Cover source backed by an image file. It is available when the file exists, loads by decoding
 * the whole file, and wraps the bitmap in a drawable built from the application's resources. An
 * exception from the file check or from decoding is logged, and the call then returns false or
 * null.
 */
package com.raldefen.lwp.music.apple.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.raldefen.lwp.music.apple.application.DiffuseApplication;
import com.raldefen.lwp.music.apple.util.AppUtils;

import java.io.File;
import java.util.Objects;

public class FileCoverSource
        extends CoverSource {

    public File file;

    public FileCoverSource(String title, String artist, File file) {
        super(title, artist);
        this.file = file;
    }

    @Override
    public boolean isAvailable() {
        try {
            // A null file counts as unavailable; any exception from exists(), such as a
            // SecurityException, is logged and also gives false.
            return file != null && file.exists();
        } catch (Exception exception) {
            AppUtils.logException(exception);
            return false;
        }
    }

    @Override
    public Bitmap loadBitmap() {
        try {
            if (file != null && file.exists()) {
                // Default options decode at full resolution; DEFAULT_SIZE is not applied here.
                final BitmapFactory.Options opts = new BitmapFactory.Options();

                // decodeFile returns null when the file exists but is not a decodable image.
                return BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
            } else {
                return null;
            }
        } catch (Exception exception) {
            AppUtils.logException(exception);
            return null;
        }
    }

    @Override
    public Drawable loadDrawable() {

        Bitmap bitmap = loadBitmap();
        // A missing or undecodable file gives a null drawable instead of an exception.
        if (bitmap == null)
            return null;

        // Needs DiffuseApplication.onCreate to have run, otherwise getAppContext returns null.
        return new BitmapDrawable(DiffuseApplication.getAppContext().getResources(), bitmap);

    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || FileCoverSource.class != object.getClass()) return false;
        // super.equals checks the title and artist; the file comparison below uses File.equals,
        // which compares path names, not file contents.
        if (!super.equals(object)) return false;
        FileCoverSource that = (FileCoverSource) object;
        return Objects.equals(file, that.file);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), file);
    }

}
