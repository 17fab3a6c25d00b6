/*
 * Dialog body view that loads an image from a Uri into a cropper and returns the cropped bitmap on
 * request. The constructor inflates the layout into itself, starts the asynchronous image load and
 * then configures the crop window. getCroppedBitmap reads whatever image and selection the cropper
 * holds when it is called.
 */
package com.raldefen.lwp.music.apple.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;

import com.raldefen.lwp.music.apple.R;
import com.raldefen.lwp.music.apple.binding.ImageCropBaseBinding;
import com.theartofdev.edmodo.cropper.CropImageView;

@SuppressLint("ViewConstructor")
public class CropImageDialogView extends CoordinatorLayout {

  private final ImageCropBaseBinding binding;

  public CropImageDialogView(Context context, Uri uri) {
    super(context);

    binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_crop_image_dialog_content_view, this, true);
    binding.setView(this);

    binding.cropView.setImageUriAsync(uri);
    // Fixing the aspect ratio at 1:1 keeps the crop window square, so the bitmap returned by
    // getCroppedBitmap is square too.
    binding.cropView.setFixedAspectRatio(true);
    binding.cropView.setAspectRatio(1, 1);
    binding.cropView.setAutoZoomEnabled(true);
    binding.cropView.setShowProgressBar(true);
    binding.cropView.setMultiTouchEnabled(true);
    binding.cropView.setScaleType(CropImageView.ScaleType.CENTER_CROP);

    // Width fills the parent and height wraps content, so the dialog grows only as tall as the
    // cropper needs.
    this.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
  }

  public Bitmap getCroppedBitmap() {
    return binding.cropView.getCroppedImage();
  }
}
