/*
 * Binds a layout that has a ConstraintLayout root and a crop view, which is handed to the base
 * class constructor. No variable is copied into any view, so executeBindings does nothing but
 * clear the dirty bits that invalidateAll sets. hasPendingBindings reports those bits.
 */
package com.raldefen.lwp.music.apple.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.raldefen.lwp.music.apple.R;
import com.raldefen.lwp.music.apple.view.CropImageDialogView;
import com.theartofdev.edmodo.cropper.CropImageView;

public class ImageCropBinding extends ImageCropBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final ConstraintLayout cropRootLayout;
    private long mDirtyFlags;

    static {
        // Registers the crop view by its id at slot 1, so mapBindings finds it without a binding
        // tag; slot 0 is the root.
        sViewsWithIds.put(R.id.crop_image_view, 1);
    }

    public ImageCropBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ImageCropBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (CropImageView) bindings[1]);
        // invalidateAll at the end of the constructor replaces this -1 with 2.
        mDirtyFlags = -1L;
        cropRootLayout = (ConstraintLayout) bindings[0];
        cropRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 3 is routed to setView; other ids return false.
        if (3 == variableId) {
            setView((CropImageDialogView) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setView(CropImageDialogView View) {
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the bits is the whole pass, so hasPendingBindings returns false afterwards
            // until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }

}
