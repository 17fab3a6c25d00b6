/*
 * Binds the launch-music bottom sheet. The constructor maps six views into binding slots, hands
 * four of them to the parent binding, keeps the card and list container itself, then schedules a
 * first rebind. The first executeBindings pass, driven by dirty bit 0x2, installs a click listener
 * on the root and applies window-inset padding to the root and the card. The root listener is
 * built with this object as its callback and id 1, so a click lands in onItemClick, which finishes
 * whatever activity setActivity last stored. The mDirtyFlags bitmask, guarded by this object's
 * lock, records what must be rebound between setters and executeBindings.
 */
package com.raldefen.lwp.music.apple.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.raldefen.lwp.music.apple.R;
import com.raldefen.lwp.music.apple.activity.LaunchMusicAppsActivity;
import com.raldefen.lwp.music.apple.ui.listener.ItemClickListener;
import com.raldefen.lwp.music.apple.binding.adapter.WindowInsetsUtils;

public class LaunchMusicBottomSheetBinding extends LaunchMusicAppsActivityBinding implements ItemClickListener.Callback  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression are found by id and placed in slots 3 to 5;
     * slots 0 to 2 are the tagged root, card and list container.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.launch_music_bottom_sheet_top_guideline, 3);
        sViewsWithIds.put(R.id.launch_music_bottom_sheet_layout, 4);
        sViewsWithIds.put(R.id.launch_music_bottom_sheet_list_view, 5);
    }
    // views
    private final com.google.android.material.card.MaterialCardView cardView;
    private final androidx.appcompat.widget.LinearLayoutCompat listContainer;
    private final android.view.View.OnClickListener mCallback;

    public LaunchMusicBottomSheetBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The count 6 must cover every slot index the private constructor reads (0 to 5).
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LaunchMusicBottomSheetBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot indices passed up must match sViewsWithIds: guideline 3, coordinator 4, recycler 5.
        // localFieldCount is 0 because nothing observable is bound.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            );
        this.constraintRoot.setTag(null);
        this.cardView = (com.google.android.material.card.MaterialCardView) bindings[1];
        this.cardView.setTag(null);
        this.listContainer = (androidx.appcompat.widget.LinearLayoutCompat) bindings[2];
        this.listContainer.setTag(null);
        // Stores this binding on the root view so the library can find it from the view later.
        setRootTag(root);
        // listeners
        mCallback = new ItemClickListener(this, 1);
        // Must run after mCallback is created, because the first executeBindings installs it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so the all-ones initial value is replaced by
                // the one-time bit alone and the activity bit starts clear.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock that the setters and executeBindings use, so a bit set by
            // another thread is seen.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the activity, and any other id returns false to show it was not
        // consumed. A value of another class throws ClassCastException from the cast.
        if (1 == variableId) {
            setActivity((com.raldefen.lwp.music.apple.activity.LaunchMusicAppsActivity) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setActivity(com.raldefen.lwp.music.apple.activity.LaunchMusicAppsActivity Activity) {
        this.activity = Activity;
        synchronized(this) {
            // executeBindings never tests bit 0x1. The activity is read only at click time, so a
            // new activity takes effect without rebinding any view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered (localFieldCount 0), so there is never a field change to
        // handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock. A bit a setter sets after this point survives for
            // the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only the one-time bit does work here. After construction the flags are 0x2, so this
        // branch runs on the first pass and again after each invalidateAll.
        if ((dirtyFlags & 0x2L) != 0) {

            this.constraintRoot.setOnClickListener(this.mCallback);
            // Each of the four boolean positions is true for exactly one of the root and the card,
            // so the two views split the inset handling between them.
            WindowInsetsUtils.applyWindowInsetsPadding(this.constraintRoot, true, true, true, false);
            WindowInsetsUtils.applyWindowInsetsPadding(this.cardView, false, false, false, true);
        }
    }
    @Override
    public  final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // Copies the field to a local so the null check and finish() see the same reference.
        // sourceId is ignored because id 1 is the only listener. With no activity set, a click
        // does nothing.
        LaunchMusicAppsActivity activity = this.activity;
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
