/*
 * Binds the default-palette selection sheet. The constructor maps six views, passes the guideline,
 * tab layout, view pager and coordinator to the parent binding, keeps the root and the card
 * itself, then schedules a first rebind. The first executeBindings pass, driven by bit 0x2,
 * installs a root click listener and applies window-inset padding to the root and the card. That
 * listener uses this object as its callback with id 1, so a click reaches onItemClick, which
 * finishes whatever activity setActivity last stored.
 */
package com.raldefen.lwp.music.apple.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.raldefen.lwp.music.apple.R;
import com.raldefen.lwp.music.apple.activity.SelectDefaultPaletteActivity;
import com.raldefen.lwp.music.apple.ui.listener.ItemClickListener;
import com.raldefen.lwp.music.apple.binding.adapter.WindowInsetsUtils;

public class SelectDefaultPaletteBinding extends SelectPaletteActivityBinding implements ItemClickListener.Callback  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views found by id go to slots 2 to 5; slots 0 and 1 are the tagged root and card.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.launch_music_bottom_sheet_top_guideline, 2);
        sViewsWithIds.put(R.id.select_color_palette_bottom_sheet_layout, 3);
        sViewsWithIds.put(R.id.palette_category_tab_layout, 4);
        sViewsWithIds.put(R.id.palette_category_tab_view_pager, 5);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    private final com.google.android.material.card.MaterialCardView cardView;
    private final android.view.View.OnClickListener mCallback;

    public SelectDefaultPaletteBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Six slots, 0 to 5, matching the indices the private constructor reads.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private SelectDefaultPaletteBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, which differs from slot order:
        // guideline 2, tab layout 4, view pager 5, coordinator 3.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (com.google.android.material.tabs.TabLayout) bindings[4]
            , (com.raldefen.lwp.music.apple.view.SheetViewPager) bindings[5]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[3]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.cardView = (com.google.android.material.card.MaterialCardView) bindings[1];
        this.cardView.setTag(null);
        // Stores this binding on the root view so the library can find it from the view later.
        setRootTag(root);
        // listeners
        mCallback = new ItemClickListener(this, 1);
        // Must run after mCallback exists, because the first executeBindings installs it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so only the one-time bit remains and the
                // activity bit starts clear.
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
        // Variable id 1 is the activity; other ids return false, and a value of another class
        // throws ClassCastException.
        if (1 == variableId) {
            setActivity((com.raldefen.lwp.music.apple.activity.SelectDefaultPaletteActivity) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setActivity(SelectDefaultPaletteActivity Activity) {
        this.activity = Activity;
        synchronized(this) {
            // executeBindings never tests bit 0x1. The activity is read only at click time, so a
            // new one takes effect without any view update.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered (localFieldCount 0), so there is no field change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so bits set during the pass are kept for the next
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only the one-time bit does work, on the first pass and after each invalidateAll.
        if ((dirtyFlags & 0x2L) != 0) {

            this.rootLayout.setOnClickListener(this.mCallback);
            // Each of the four boolean positions is true for exactly one of the root and the card,
            // so the two views split the inset handling.
            WindowInsetsUtils.applyWindowInsetsPadding(this.rootLayout, true, true, true, false);
            WindowInsetsUtils.applyWindowInsetsPadding(this.cardView, false, false, false, true);
        }
    }
    @Override
    public  final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // Local copy so the null check and finish() use one reference. sourceId is ignored because
        // id 1 is the only listener, and with no activity a click does nothing.
        SelectDefaultPaletteActivity activity = this.activity;
        boolean javaLangObjectNull = activity != null;
        if (javaLangObjectNull) {
            activity.finish();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): activity
        flag 1 (0x2L): null
    flag mapping end*/
}
