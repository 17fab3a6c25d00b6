/*
 * Binds a CoverInfo to a row made of an icon view and two text views. setItem stores the item,
 * marks bit 1 dirty and asks for a rebind. executeBindings later copies the item's icon, title and
 * packageName into those views. invalidateAll runs at the end of the constructor and marks bit 2,
 * so the first pass writes the views even if no item has been set yet.
 */
package com.raldefen.lwp.music.apple.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textview.MaterialTextView;
import com.raldefen.lwp.music.apple.model.CoverInfo;
import com.raldefen.lwp.music.apple.binding.adapter.ImageViewBindings;

public class AppItemBinding extends AppItemBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayoutCompat rootLayout;
    private final AppCompatImageView iconView;
    private final MaterialTextView titleView;
    private final MaterialTextView subtitleView;
    private long mDirtyFlags;

    public AppItemBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills four slots: 0 is the root layout, 1 the icon, 2 the title and 3 the
        // subtitle. sViewsWithIds is null, so every view is found by its binding tag.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private AppItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The -1 is only temporary, because invalidateAll at the end of the constructor overwrites
        // it with 2.
        mDirtyFlags = -1L;
        rootLayout = (LinearLayoutCompat) bindings[0];
        // Clears the tag that mapBindings used to find this view, once it has done its job.
        rootLayout.setTag(null);
        iconView = (AppCompatImageView) bindings[1];
        iconView.setTag(null);
        titleView = (MaterialTextView) bindings[2];
        titleView.setTag(null);
        subtitleView = (MaterialTextView) bindings[3];
        subtitleView.setTag(null);
        // Stores this binding on the root view so it can be found again from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 4 is the only variable here; any other id returns false, and a value of the wrong
        // type fails the cast with a ClassCastException.
        if (4 == variableId) {
            setItem((CoverInfo) variable);
            return true;
        }
        return false;
    }

    public void setItem(CoverInfo Item) {
        this.item = Item;
        synchronized (this) {
            // The bit is ORed in, so several setItem calls before one pass lead to a single rebind
            // that uses the latest item.
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Takes a copy of the bits and clears them under the lock, so a setItem call during
            // the pass sets them again and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String stringItemTitle = null;
        Drawable iconPackage = null;
        String itemPackage = null;
        CoverInfo item = this.item;
        // Mask 3 covers bit 1 from setItem and bit 2 from invalidateAll. For example, flags 2 with
        // a null item gives itemDirty 2, so the three views receive null values.
        long itemDirty = dirtyFlags & 3;
        if (itemDirty != 0 && item != null) {
                stringItemTitle = item.title;
                iconPackage = item.icon;
                itemPackage = item.packageName;
        }
        if (itemDirty != 0) {
            ImageViewBindings.setImageDrawable(this.iconView, iconPackage);
            TextViewBindingAdapter.setText(this.titleView, stringItemTitle);
            TextViewBindingAdapter.setText(this.subtitleView, itemPackage);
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
