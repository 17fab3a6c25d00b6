/*
 * Shows a notice card only while the piratedNoticeVisible LiveData of a PanelViewModel is true,
 * and wires three buttons to the fragment's openAppStore, checkPurchase and sendSupportEmail.
 * setPlaybackState stores the view model in viewState and marks bit 0x4; the next executeBindings
 * registers the LiveData in observer slot 0, unboxes its value and sets the card's visibility.
 * Later value changes arrive through onFieldChange, which marks bit 0x1 so the visibility is
 * recomputed. The click listeners are attached only on the pass after invalidateAll.
 */
package com.raldefen.lwp.music.apple.binding;

import androidx.databinding.ViewDataBinding;

import com.raldefen.lwp.music.apple.ui.listener.ItemClickListener;

public class MainFragmentActionsBinding extends MainFragmentAltBaseBinding implements ItemClickListener.Callback {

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
    @androidx.annotation.NonNull
    private final com.google.android.material.button.MaterialButton tertiaryButton;
    // listeners
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback3;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public MainFragmentActionsBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull android.view.View root) {
        // Index 0 is the card, 1 the container and 2 to 4 the primary, secondary and tertiary
        // buttons, the order the private constructor casts them in.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private MainFragmentActionsBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // One local field slot is reserved for the notice LiveData registered in executeBindings.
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
        this.tertiaryButton = (com.google.android.material.button.MaterialButton) bindings[4];
        this.tertiaryButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ItemClickListener(this, 1);
        mCallback2 = new ItemClickListener(this, 2);
        mCallback3 = new ItemClickListener(this, 3);
        // invalidate all
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot; an unexpected id changes nothing and returns false.
        switch (localFieldId) {
            case 0: {
                return onChangePiratedNoticeVisible((androidx.lifecycle.MediatorLiveData<Boolean>) object, fieldId);
            }
        }
        return false;
    }
    private boolean onChangePiratedNoticeVisible(androidx.lifecycle.MediatorLiveData<Boolean> piratedNoticeVisible, int fieldId) {
        // Only field id 0 counts as a new value; the true result lets the base binding request the
        // pass that re-reads it.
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
            // Id 2 is the fragment, 5 the playback state and 6 the theme state; anything else
            // returns false so the caller knows this layout lacks that variable.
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
            // 0x2 lies outside both masks in executeBindings, so no view is touched; clicks still
            // reach the new fragment because onItemClick reads the field as each click fires.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setPlaybackState(@androidx.annotation.Nullable com.raldefen.lwp.music.apple.viewmodel.PanelViewModel PlaybackState) {
        this.viewState = PlaybackState;
        synchronized(this) {
            // 0x4 lies inside the 0x15 mask, so the next pass reads piratedNoticeVisible from this
            // view model and moves the slot 0 registration to it.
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
                // With no fragment set the click is ignored, as in the other two cases.
                if (fragmentJavaLangObjectNull) {


                    // Unlike the other two cases, this call receives no view argument.
                    fragment.openAppStore();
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
            case 3: {
                // fragment
                com.raldefen.lwp.music.apple.fragment.MainFragment fragment = this.fragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {


                    fragment.sendSupportEmail();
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
            // Copying and clearing under the lock lets a setter that runs mid-pass leave its bit
            // for the next pass instead of having it erased.
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MediatorLiveData<Boolean> viewStatePiratedNoticeVisible = null;
        com.raldefen.lwp.music.apple.viewmodel.PanelViewModel viewState = this.viewState;
        int viewStatePiratedNoticeVisibleViewGONEViewVISIBLE = 0;
        boolean viewStatePiratedNoticeVisibleGetValue = false;
        java.lang.Boolean viewStatePiratedNoticeVisibleGetValueJavaLangBooleanTrue = null;

        // 0x15 is 0x10 | 0x4 | 0x1; a LiveData change alone gives 0x1 & 0x15 = 0x1, so the value
        // is read again, while setFragment alone gives 0x2 & 0x15 = 0 and skips this block.
        if ((dirtyFlags & 0x15L) != 0) {



                if (viewState != null) {
                    // read viewState.piratedNoticeVisible
                    viewStatePiratedNoticeVisible = viewState.piratedNoticeVisible;
                }
                // Runs on every such pass, passing null when no view model is set.
                updateLiveDataRegistration(0, viewStatePiratedNoticeVisible);




            // Any null along the chain leaves the value false, so the card ends up GONE.
            if (viewStatePiratedNoticeVisible != null) {
                // read viewState.piratedNoticeVisible.getValue()
                viewStatePiratedNoticeVisibleGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewStatePiratedNoticeVisible.getValue());
            }
            // read androidx.databinding.ViewDataBinding.safeUnbox(viewState.piratedNoticeVisible.getValue())
            viewStatePiratedNoticeVisibleGetValueJavaLangBooleanTrue = androidx.databinding.ViewDataBinding.safeUnbox(viewStatePiratedNoticeVisibleGetValue);
        if((dirtyFlags & 0x15L) != 0) {
            if(androidx.databinding.ViewDataBinding.safeUnbox(viewStatePiratedNoticeVisibleGetValueJavaLangBooleanTrue)) {
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x20L;
            }
        }


            // read androidx.databinding.ViewDataBinding.safeUnbox(viewState.piratedNoticeVisible.getValue()) ? View.VISIBLE : View.GONE
            viewStatePiratedNoticeVisibleViewGONEViewVISIBLE = viewStatePiratedNoticeVisibleGetValueJavaLangBooleanTrue ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // Example: piratedNoticeVisible holding true gives View.VISIBLE; false, null or no
            // view model gives View.GONE.
            this.cardView.setVisibility(viewStatePiratedNoticeVisibleViewGONEViewVISIBLE);
        }
        // Reached only after invalidateAll, which the constructor triggers, so the three listeners
        // are set on the first pass.
        if ((dirtyFlags & 0x10L) != 0) {

            this.primaryButton.setOnClickListener(mCallback1);
            this.secondaryButton.setOnClickListener(mCallback2);
            this.tertiaryButton.setOnClickListener(mCallback3);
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
                // 0x10 also lies inside the 0x15 mask, so a full invalidation re-reads the notice
                // value too.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }
}
