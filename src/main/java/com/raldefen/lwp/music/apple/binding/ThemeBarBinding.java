/*
 * Colors the background of a coordinator-layout bar from the isPaidFlavourInstalled LiveData of a
 * PlayerViewModel and applies window-inset padding to it. setThemeState stores the view model and
 * marks bit 0x2; executeBindings then registers that LiveData in observer slot 0, picks one of two
 * color resources from its value and sets it as the background. Value changes come back through
 * onFieldChange, which marks bit 0x1. The inset padding is applied only on a pass that follows
 * invalidateAll.
 */
package com.raldefen.lwp.music.apple.binding;

import androidx.databinding.ViewDataBinding;

import com.raldefen.lwp.music.apple.R;

public class ThemeBarBinding extends ThemeBaseBinding {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @androidx.annotation.NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat container;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public ThemeBarBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull android.view.View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ThemeBarBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The root layout at index 0 goes to the base class, which exposes it as rootLayout; one
        // local field slot is reserved for the observed LiveData.
        super(bindingComponent, root, 1
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
        );
        this.container = (androidx.appcompat.widget.LinearLayoutCompat) bindings[1];
        this.container.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // invalidate all
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onTintChanged((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            }
        }
        return false;
    }
    private boolean onTintChanged(androidx.lifecycle.MutableLiveData<Boolean> BindhasLightTint, int fieldId) {
        // Field id 0 counts as a new value of the registered LiveData; returning true lets the
        // base binding schedule the pass that recolors the background.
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
            // Only id 6 is accepted; any other id returns false.
            if (6 == variableId) {
        setThemeState((com.raldefen.lwp.music.apple.viewmodel.PlayerViewModel) variable);
            }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setThemeState(@androidx.annotation.Nullable com.raldefen.lwp.music.apple.viewmodel.PlayerViewModel ThemeState) {
        this.themeState = ThemeState;
        synchronized(this) {
            // 0x2 is inside the 0x7 mask, so the next pass recolors from the new view model, but
            // it is not 0x4, so the insets are not applied again.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<Boolean> viewModelIsPaidFlavourInstalled = null;
        com.raldefen.lwp.music.apple.viewmodel.PlayerViewModel viewModel = this.themeState;
        java.lang.Boolean viewModelIsPaidFlavourInstalledGetValueJavaLangBooleanTrue = null;
        int rootLayoutAndroidColorColorAccentRootLayoutAndroidColorColorControlNormalAndroidColorSemiTransparent = 0;
        boolean viewModelIsPaidFlavourInstalledGetValue = false;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.isPaidFlavourInstalled
                    viewModelIsPaidFlavourInstalled = viewModel.isPaidFlavourInstalled;
                }
                // Runs on each such pass so slot 0 is registered for the current view model, with
                // null when none is set.
                updateLiveDataRegistration(0, viewModelIsPaidFlavourInstalled);




            // A missing view model, a missing LiveData or a null value all unbox to false.
            if (viewModelIsPaidFlavourInstalled != null) {
                // read viewModel.isPaidFlavourInstalled.getValue()
                viewModelIsPaidFlavourInstalledGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsPaidFlavourInstalled.getValue());
            }
            // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isPaidFlavourInstalled.getValue())
            viewModelIsPaidFlavourInstalledGetValueJavaLangBooleanTrue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsPaidFlavourInstalledGetValue);
        if((dirtyFlags & 0x7L) != 0) {
            if(androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsPaidFlavourInstalledGetValueJavaLangBooleanTrue)) {
                    dirtyFlags |= 0x10L;
            }
            else {
                    dirtyFlags |= 0x8L;
            }
        }





            // Example: true selects R.color.semiTransparent; false, or any null along the way,
            // selects R.color.lessSemiTransparent.
            if(androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsPaidFlavourInstalledGetValueJavaLangBooleanTrue)) {
                    rootLayoutAndroidColorColorAccentRootLayoutAndroidColorColorControlNormalAndroidColorSemiTransparent = ViewDataBinding.getColorFromResource(rootLayout, R.color.semiTransparent);
            }
            else {
                    rootLayoutAndroidColorColorAccentRootLayoutAndroidColorColorControlNormalAndroidColorSemiTransparent = ViewDataBinding.getColorFromResource(rootLayout, R.color.lessSemiTransparent);
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The resolved color int is converted to a drawable before it becomes the root
            // layout's background.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.rootLayout, androidx.databinding.adapters.Converters.convertColorToDrawable(rootLayoutAndroidColorColorAccentRootLayoutAndroidColorColorControlNormalAndroidColorSemiTransparent));
        }
        // Only invalidateAll sets 0x4, so the padding is applied on the first pass and after later
        // full invalidations, not on theme changes.
        if ((dirtyFlags & 0x4L) != 0) {

            com.raldefen.lwp.music.apple.binding.adapter.WindowInsetsUtils.applyWindowInsetsPadding(rootLayout, true, true, true, false);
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
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
}
