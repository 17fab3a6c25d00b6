/*
 * Shows or hides one FrameLayout from a Boolean layout variable: true makes it VISIBLE, and false
 * or null makes it GONE. setValue records the value with bit 0x1 and requests a rebind, and
 * executeBindings turns a snapshot of the bits into one visibility call.
 */
package com.raldefen.lwp.music.apple.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class VisibilityBinding extends BooleanBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.FrameLayout frameView;

    public VisibilityBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // One slot: the tagged root FrameLayout at index 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private VisibilityBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.frameView = (android.widget.FrameLayout) bindings[0];
        this.frameView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2. Mask 0x3 includes it, so the first pass hides the frame when
                // no value was ever set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Variable id 7 is the value; other ids return false, and a non-Boolean value throws
        // ClassCastException.
        if (7 == variableId) {
            setValue((Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setValue(Boolean Value) {
        // Bit 0x1 makes the next pass recompute visibility from this value.
        this.value = Value;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock, so a setValue during the pass leaves its bit for
            // the next one.
            mDirtyFlags = 0;
        }
        Boolean value = this.value;
        boolean visible = false;
        int frameVisibility = 0;
        if ((dirtyFlags & 0x3L) != 0) {

            // safeUnbox turns null into false, so a null value hides the frame instead of throwing
            // on unboxing.
            visible = ViewDataBinding.safeUnbox(value);
            if((dirtyFlags & 0x3L) != 0) {
                if(visible) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


            frameVisibility = visible ? View.VISIBLE : View.GONE;
        }
        // Same 0x3 mask as the computation, so the frame is set only when its visibility was just
        // recomputed.
        if ((dirtyFlags & 0x3L) != 0) {

            this.frameView.setVisibility(frameVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): value
        flag 1 (0x2L): null
        flag 2 (0x4L): value is false
        flag 3 (0x8L): value is true
    flag mapping end*/
}
