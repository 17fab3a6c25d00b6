/*
 * Binds one row of a music-app list to a CoverSelection item: a card, an icon and a title.
 * executeBindings reads the item's source and selected flag, shows source.artist as the title and
 * source.loadDrawable() as the icon, and swaps surface and on-surface colours between card and
 * title when the item is selected. setItem marks bit 0x1 and requests a rebind, and the one-time
 * bit 0x2 also marks the title view selected. Nothing observable is registered, so the row changes
 * only through setItem or invalidateAll.
 */
package com.raldefen.lwp.music.apple.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.raldefen.lwp.music.apple.R;
import com.raldefen.lwp.music.apple.model.CoverSelection;
import com.raldefen.lwp.music.apple.model.CoverSource;
import com.raldefen.lwp.music.apple.binding.adapter.ImageViewBindings;

public class MusicAppItemBinding extends ListItemBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final com.google.android.material.card.MaterialCardView cardView;
    private final androidx.appcompat.widget.AppCompatImageView iconView;
    private final com.google.android.material.textview.MaterialTextView titleView;

    public MusicAppItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Three tagged slots: card 0, icon 1, title 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private MusicAppItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 0, because no LiveData or observable is watched.
        super(bindingComponent, root, 0);
        this.cardView = (com.google.android.material.card.MaterialCardView) bindings[0];
        this.cardView.setTag(null);
        this.iconView = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
        this.iconView.setTag(null);
        this.titleView = (com.google.android.material.textview.MaterialTextView) bindings[2];
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the one-time bit. Because mask 0x3 includes it, the first pass still
                // binds colours, icon and text even if setItem was never called.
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
        // Variable id 4 is the item; other ids return false, and a value of another class throws
        // ClassCastException.
        if (4 == variableId) {
            setItem((CoverSelection) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(CoverSelection Item) {
        // Stores into the inherited item field. Bit 0x1 makes the next pass rebind every
        // item-dependent view.
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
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
            mDirtyFlags = 0;
        }
        CoverSource itemSource = null;
        CoverSelection item = this.item;
        int itemSelectedColorOnSurfaceCardViewColorSurfaceColorOnSurfaceTitleViewColorOnSurface = 0;
        int itemSelectedColorSurfaceCardViewColorOnSurfaceCardViewColorSurfaceTitleViewColorSurfaceTitleViewColorOnSurface = 0;
        boolean itemSelected = false;
        String itemSourceArtist = null;
        boolean javaLangObjectNull = false;
        Drawable itemSourceLoadDrawable = null;
        // Mask 0x3 is a new item or the one-time pass.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null item leaves source null and selected false, so the row shows no text, no icon
            // and the unselected colours.
            if (item != null) {
                itemSource = item.source;
                itemSelected = item.selected;
            }


            if((dirtyFlags & 0x3L) != 0) {
                if(itemSelected) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }


            // loadDrawable runs on every pass that reaches here, so each setItem on a reused row
            // loads the icon again. A null source leaves title and icon null.
            javaLangObjectNull = (itemSource) != (null);
            if (javaLangObjectNull) {

                itemSourceArtist = itemSource.artist;
                itemSourceLoadDrawable = itemSource.loadDrawable();
            }
            if((dirtyFlags & 0x3L) != 0) {
                // Selected gives the title colorSurface and the card colorOnSurface, and
                // unselected reverses them, so card and title always take opposite colours.
                // Colours are resolved from resources through each view's context.
                if(itemSelected) {
                        itemSelectedColorOnSurfaceCardViewColorSurfaceColorOnSurfaceTitleViewColorOnSurface = ViewDataBinding.getColorFromResource(titleView, R.color.colorSurface);
                        itemSelectedColorSurfaceCardViewColorOnSurfaceCardViewColorSurfaceTitleViewColorSurfaceTitleViewColorOnSurface = ViewDataBinding.getColorFromResource(cardView, R.color.colorOnSurface);
                }
                else {
                        itemSelectedColorOnSurfaceCardViewColorSurfaceColorOnSurfaceTitleViewColorOnSurface = ViewDataBinding.getColorFromResource(titleView, R.color.colorOnSurface);
                        itemSelectedColorSurfaceCardViewColorOnSurfaceCardViewColorSurfaceTitleViewColorSurfaceTitleViewColorOnSurface = ViewDataBinding.getColorFromResource(cardView, R.color.colorSurface);
                }
            }
        }
        // All four item-driven properties are applied under the same mask as their computation, so
        // each one gets a freshly computed value.
        if ((dirtyFlags & 0x3L) != 0) {

            this.cardView.setCardBackgroundColor(itemSelectedColorSurfaceCardViewColorOnSurfaceCardViewColorSurfaceTitleViewColorSurfaceTitleViewColorOnSurface);
            ImageViewBindings.setImageDrawable(this.iconView, itemSourceLoadDrawable);
            TextViewBindingAdapter.setText(this.titleView, itemSourceArtist);
            this.titleView.setTextColor(itemSelectedColorOnSurfaceCardViewColorSurfaceColorOnSurfaceTitleViewColorOnSurface);
        }
        // Runs only on the one-time pass, so the title's selected state is set once per binding
        // and is not touched again when a new item is bound.
        if ((dirtyFlags & 0x2L) != 0) {

            this.titleView.setSelected(true);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
        flag 2 (0x4L): item not selected
        flag 3 (0x8L): item selected
        flag 4 (0x10L): item not selected
        flag 5 (0x20L): item selected
    flag mapping end*/
}
