/*
 * Copies the image file named by the "path" extra into the shared pictures collection, shows a
 * toast with the outcome and closes at once. saveToPictures inserts a MediaStore row and streams
 * the file's bytes into it. On Android 10 and later it then clears the pending flag. Any failure
 * deletes the row and returns false.
 */
package com.raldefen.lwp.music.apple.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import com.raldefen.lwp.music.apple.R;
import com.raldefen.lwp.music.apple.manager.ToastHelper;
import com.raldefen.lwp.music.apple.util.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The share chooser's extra target: saves the JPEG at the "path" extra (written by ShareImageTask)
 * to the device's pictures through MediaStore, tells the user and finishes.
 */
public class SaveImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String path = getIntent().getStringExtra("path");
        // A missing extra counts as a failure, so the failure toast still shows.
        boolean saved = path != null && saveToPictures(new File(path));
        ToastHelper.getInstance().show(getString(saved ? R.string.toast_image_saved : R.string.toast_image_save_failed), false);
        finish();
    }

    private boolean saveToPictures(File file) {
        ContentResolver resolver = getContentResolver();
        // Strips only the last extension: "cover.jpg" becomes "cover", "a.b.png" becomes "a.b",
        // and a name with no dot stays whole.
        String baseName = file.getName().replaceFirst("\\.[^.]*$", "");

        ContentValues values = new ContentValues();
        // The millisecond suffix keeps repeated saves of one file from sharing a display name, as
        // in cover_<millis>.jpg.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, baseName + "_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // RELATIVE_PATH and IS_PENDING exist only from Android 10, so older versions insert
            // the row without them.
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            // Hidden from other apps until the bytes are written.
            values.put(MediaStore.Images.Media.IS_PENDING, 1);
        }

        Uri uri = null;
        try {
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                // Throwing sends a refused insert to the same catch as a stream failure, so every
                // failure reports false the same way.
                throw new IOException("MediaStore refused the image");
            }
            try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
                if (out == null) {
                    throw new IOException("No output stream for " + uri);
                }
                // Copies in 8 KB chunks. Only the bytes read in each round are written, so a short
                // last chunk adds nothing extra.
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues published = new ContentValues();
                published.put(MediaStore.Images.Media.IS_PENDING, 0);
                // Clearing IS_PENDING makes the finished image visible to other apps.
                resolver.update(uri, published, null, null);
            }
            return true;
        } catch (IOException | SecurityException e) {
            AppUtils.logException(e);
            if (uri != null) {
                // Removes the half-written row, so no empty or truncated image stays in the
                // collection.
                resolver.delete(uri, null, null);
            }
            return false;
        }
    }
}
