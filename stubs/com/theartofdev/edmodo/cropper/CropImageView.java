// Stand-in for com.theartofdev.edmodo.cropper.CropImageView (Android-Image-Cropper), NOT the real library,
// which is not served. An ImageView that loads a picked image from a content Uri and crops it: the crop
// window is the largest one at the set aspect ratio, centred on the image (the whole image when the ratio
// is not fixed). It has no crop-window handles, zoom, touch gestures or progress bar, so those settings change nothing.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Extends an image view, whereas the library's CropImageView is a FrameLayout that holds its own
 * image view and crop overlay.
 */
public class CropImageView extends AppCompatImageView {

    /** How the image is shown in the view. */
    public enum ScaleType {
        CENTER_CROP(android.widget.ImageView.ScaleType.CENTER_CROP);

        final android.widget.ImageView.ScaleType imageViewScaleType;

        ScaleType(android.widget.ImageView.ScaleType imageViewScaleType) {
            this.imageViewScaleType = imageViewScaleType;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Bitmap bitmap;
    private boolean fixedAspectRatio;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the image on a later pass of the main looper, so the view's settings made right after
     * this call apply to it; until then getCroppedImage() returns null.
     */
    public void setImageUriAsync(Uri uri) {
        mainHandler.post(() -> {
            // Decodes the full-size image on the main thread, whereas the library loads and
            // downsamples it in a background task.
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                Bitmap decoded = BitmapFactory.decodeStream(in);
                if (decoded != null) {
                    bitmap = decoded;
                    setImageBitmap(decoded);
                }
            } catch (IOException | SecurityException e) {
                android.util.Log.w("CropImageView", "Failed to load " + uri, e);
            }
        });
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
    }

    /** Sets the crop window's ratio width:height and fixes it. */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        if (aspectRatioX <= 0 || aspectRatioY <= 0) {
            throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        }
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        this.fixedAspectRatio = true;
    }

    public void setAutoZoomEnabled(boolean autoZoomEnabled) {
    }

    public void setShowProgressBar(boolean showProgressBar) {
    }

    public void setMultiTouchEnabled(boolean multiTouchEnabled) {
    }

    public void setScaleType(ScaleType scaleType) {
        setScaleType(scaleType.imageViewScaleType);
    }

    /**
     * The crop of the loaded image, or null while no image is loaded.
     */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (fixedAspectRatio) {
            // The largest window at aspectRatioX:aspectRatioY that fits, centred.
            if ((long) width * aspectRatioY > (long) height * aspectRatioX) {
                // The library crops the window the user moved, but here the window is always
                // centred: for example, a 400x300 image at 1:1 gives a 300x300 crop starting at
                // left 50.
                width = (int) ((long) height * aspectRatioX / aspectRatioY);
            } else {
                height = (int) ((long) width * aspectRatioY / aspectRatioX);
            }
        }
        int left = (bitmap.getWidth() - width) / 2;
        int top = (bitmap.getHeight() - height) / 2;
        return Bitmap.createBitmap(bitmap, left, top, Math.max(width, 1), Math.max(height, 1));
    }
}
