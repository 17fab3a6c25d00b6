/*
 * Shows or hides a purchase notice card from the iapNoticeVisible LiveData of a PanelViewModel,
 * and forwards its two button clicks to the fragment's onBuyClicked and checkPurchase.
 * setPlaybackState stores the view model and marks bit 0x4; the next executeBindings registers
 * that LiveData in observer slot 0, unboxes its value and sets the card's visibility. Later value
 * changes come in through onFieldChange, which marks bit 0x1 so the visibility is recomputed. The
 * click listeners are attached only on the pass that follows invalidateAll.
 */
package com.raldefen.lwp.music.apple.binding;

import androidx.databinding.ViewDataBinding;

import com.raldefen.lwp.music.apple.ui.listener.ItemClickListener;

public class MainCardLiveBinding extends MainFragmentBaseBinding implements ItemClickListener.Callback {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @androidx.annotation.NonNull
    private final com.google.android.material.card.MaterialCardView cardView;
    @androidx.annotation.NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat container;
    @androidx.annotation.NonNull
    private final com.google.android.material.button.MaterialButton primaryButton;
    @androidx.annotation.NonNull
    private final com.google.android.material.button.MaterialButton secondaryButton;
    // listeners
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback2;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public MainCardLiveBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull android.view.View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MainCardLiveBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // One local field slot, slot 0, holds the notice LiveData registered in executeBindings.
        super(bindingComponent, root, 1
        );
        this.cardView = (com.google.android.material.card.MaterialCardView) bindings[0];
        this.cardView.setTag(null);
        this.container = (androidx.appcompat.widget.LinearLayoutCompat) bindings[1];
        this.container.setTag(null);
        this.primaryButton = (com.google.android.material.button.MaterialButton) bindings[2];
        this.primaryButton.setTag(null);
        this.secondaryButton = (com.google.android.material.button.MaterialButton) bindings[3];
        this.secondaryButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ItemClickListener(this, 1);
        mCallback2 = new ItemClickListener(this, 2);
        // invalidate all
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only slot in use; any other id returns false and marks nothing.
        switch (localFieldId) {
            case 0: {
                return onChangeIapNoticeVisible((androidx.lifecycle.MediatorLiveData<Boolean>) object, fieldId);
            }
        }
        return false;
    }
    private boolean onChangeIapNoticeVisible(androidx.lifecycle.MediatorLiveData<Boolean> iapNoticeVisible, int fieldId) {
        // Only field id 0 counts as a new value; marking 0x1 and returning true lets the base
        // binding schedule the pass that re-reads it.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
            // Id 2 is the fragment, 5 the playback state and 6 the theme state; other ids return
            // false.
            if (2 == variableId) {
                setFragment((com.raldefen.lwp.music.apple.fragment.MainFragment) variable);
            } else if (5 == variableId) {
                setPlaybackState((com.raldefen.lwp.music.apple.viewmodel.PanelViewModel) variable);
            } else if (6 == variableId) {
        setThemeState((com.raldefen.lwp.music.apple.viewmodel.PlayerViewModel) variable);
            }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@androidx.annotation.Nullable com.raldefen.lwp.music.apple.fragment.MainFragment Fragment) {
        this.fragment = Fragment;
        synchronized(this) {
            // Neither mask in executeBindings includes 0x2, so no view changes; clicks still reach
            // the new fragment because onItemClick reads the field when they fire.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setPlaybackState(@androidx.annotation.Nullable com.raldefen.lwp.music.apple.viewmodel.PanelViewModel PlaybackState) {
        // Stores into the inherited viewState field, the one executeBindings reads.
        this.viewState = PlaybackState;
        synchronized(this) {
            // 0x4 lies inside the 0x15 mask, so the next pass reads iapNoticeVisible from this
            // view model and re-registers slot 0.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setThemeState(@androidx.annotation.Nullable com.raldefen.lwp.music.apple.viewmodel.PlayerViewModel themeState) {
    }

    @Override
    public final void onItemClick(int sourceId, android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // fragment
                com.raldefen.lwp.music.apple.fragment.MainFragment fragment = this.fragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                fragmentJavaLangObjectNull = (fragment) != (null);
                // With no fragment set the click is ignored; the second case behaves the same way.
                if (fragmentJavaLangObjectNull) {


                    fragment.onBuyClicked(callbackArg_0);
                }
                break;
            }
            case 2: {
                // fragment
                com.raldefen.lwp.music.apple.fragment.MainFragment fragment = this.fragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.checkPurchase(callbackArg_0);
                }
                break;
            }
        }
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing the flags under the lock lets a setter that runs mid-pass leave
            // its bit for the next pass instead of having it erased.
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MediatorLiveData<Boolean> viewStateIapNoticeVisible = null;
        com.raldefen.lwp.music.apple.viewmodel.PanelViewModel viewState = this.viewState;
        int viewStateIapNoticeVisibleViewGONEViewVISIBLE = 0;
        boolean viewStateIapNoticeVisibleGetValue = false;
        java.lang.Boolean viewStateIapNoticeVisibleGetValueJavaLangBooleanTrue = null;

        // 0x15 is 0x10 | 0x4 | 0x1, so a full invalidation, a new view model or a changed value
        // each reach this block; for example setPlaybackState alone gives 0x4 & 0x15 = 0x4, while
        // setFragment alone gives 0x2 & 0x15 = 0 and skips it.
        if ((dirtyFlags & 0x15L) != 0) {



                if (viewState != null) {
                    // read viewState.iapNoticeVisible
                    viewStateIapNoticeVisible = viewState.iapNoticeVisible;
                }
                // Runs on every such pass, passing null when no view model is set, so slot 0 is
                // re-registered for the current view model.
                updateLiveDataRegistration(0, viewStateIapNoticeVisible);




            // A null LiveData leaves the default false, and a null value unboxes to false, so both
            // end as View.GONE below.
            if (viewStateIapNoticeVisible != null) {
                // read viewState.iapNoticeVisible.getValue()
                viewStateIapNoticeVisibleGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewStateIapNoticeVisible.getValue());
            }
            // read androidx.databinding.ViewDataBinding.safeUnbox(viewState.iapNoticeVisible.getValue())
            viewStateIapNoticeVisibleGetValueJavaLangBooleanTrue = androidx.databinding.ViewDataBinding.safeUnbox(viewStateIapNoticeVisibleGetValue);
        if((dirtyFlags & 0x15L) != 0) {
            if(androidx.databinding.ViewDataBinding.safeUnbox(viewStateIapNoticeVisibleGetValueJavaLangBooleanTrue)) {
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x20L;
            }
        }


            // read androidx.databinding.ViewDataBinding.safeUnbox(viewState.iapNoticeVisible.getValue()) ? View.VISIBLE : View.GONE
            viewStateIapNoticeVisibleViewGONEViewVISIBLE = viewStateIapNoticeVisibleGetValueJavaLangBooleanTrue ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // Example: a value of true gives View.VISIBLE; false, null or a missing view model
            // gives View.GONE.
            this.cardView.setVisibility(viewStateIapNoticeVisibleViewGONEViewVISIBLE);
        }
        // Set only on a pass after invalidateAll; the constructor's call makes the first pass one
        // of them.
        if ((dirtyFlags & 0x10L) != 0) {

            this.primaryButton.setOnClickListener(mCallback1);
            this.secondaryButton.setOnClickListener(mCallback2);
        }
    }
    // dirty flag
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
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 also lies inside the 0x15 mask, so a full pass re-reads the notice value as
                // well as attaching the listeners.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }
}
