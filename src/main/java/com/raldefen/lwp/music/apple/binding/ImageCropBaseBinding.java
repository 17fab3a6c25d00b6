/*
 * Abstract base for a binding that exposes the layout's CropImageView as a public final field,
 * passed in by the subclass constructor. A CropImageDialogView is bound through setView; unlike
 * the other bases, no field for it is declared here.
 */
package com.raldefen.lwp.music.apple.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.theartofdev.edmodo.cropper.CropImageView;
import com.raldefen.lwp.music.apple.view.CropImageDialogView;

public abstract class ImageCropBaseBinding extends ViewDataBinding {

    @NonNull
    public final CropImageView cropView;

    protected ImageCropBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                CropImageView cropView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cropView = cropView;
    }

    public abstract void setView(CropImageDialogView view);

}
