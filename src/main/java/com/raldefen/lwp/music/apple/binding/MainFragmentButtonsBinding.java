/*
 * Binds the main screen's card, which holds a title and three buttons, to a MainFragment and a
 * PlayerViewModel. The title shows the view model's versionName and flavourLabel LiveData joined
 * by a space. Both are registered as observable local fields 0 and 1, so their changes flow
 * through onFieldChange into dirty bits and a rebind. Clicks on the title and on each button go
 * through ItemClickListener instances tagged 1 to 4 into onItemClick, which forwards to a fragment
 * method. The mDirtyFlags mask, guarded by this object's lock, ties setters, LiveData changes and
 * executeBindings together.
 */
package com.raldefen.lwp.music.apple.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.raldefen.lwp.music.apple.fragment.MainFragment;
import com.raldefen.lwp.music.apple.ui.listener.ItemClickListener;
import com.raldefen.lwp.music.apple.viewmodel.PlayerViewModel;

public class MainFragmentButtonsBinding extends MainFragmentBinding implements ItemClickListener.Callback  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final android.view.View.OnClickListener clickCallback3;
    private final android.view.View.OnClickListener clickCallback4;
    private final android.view.View.OnClickListener clickCallback1;
    private final com.google.android.material.card.MaterialCardView cardView;
    private final com.google.android.material.button.MaterialButton primaryButton;
    private final com.google.android.material.button.MaterialButton secondaryButton;
    private final com.google.android.material.button.MaterialButton tertiaryButton;
    private final androidx.appcompat.widget.LinearLayoutCompat buttonsLayout;
    private final com.google.android.material.textview.MaterialTextView titleText;
    private final android.view.View.OnClickListener clickCallback2;

    public MainFragmentButtonsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings fills six tagged slots, 0 to 5, in the order the private constructor casts
        // them.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private MainFragmentButtonsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observable local fields: slot 0 for flavourLabel and slot 1 for
        // versionName, both registered in executeBindings.
        super(bindingComponent, root, 2);
        this.cardView = (com.google.android.material.card.MaterialCardView) bindings[0];
        this.cardView.setTag(null);
        this.buttonsLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[1];
        this.buttonsLayout.setTag(null);
        this.titleText = (com.google.android.material.textview.MaterialTextView) bindings[2];
        this.titleText.setTag(null);
        this.primaryButton = (com.google.android.material.button.MaterialButton) bindings[3];
        this.primaryButton.setTag(null);
        this.secondaryButton = (com.google.android.material.button.MaterialButton) bindings[4];
        this.secondaryButton.setTag(null);
        this.tertiaryButton = (com.google.android.material.button.MaterialButton) bindings[5];
        this.tertiaryButton.setTag(null);
        setRootTag(root);
        // listeners
        clickCallback3 = new ItemClickListener(this, 3);
        clickCallback4 = new ItemClickListener(this, 4);
        clickCallback1 = new ItemClickListener(this, 1);
        clickCallback2 = new ItemClickListener(this, 2);
        // Called last, after all four listeners exist, because the first pass installs them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones initial value with 0x10 alone. Because mask 0x1b includes
                // 0x10, the first pass also registers the LiveData and computes the title text.
                mDirtyFlags = 0x10L;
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
        // Id 2 is the fragment and id 6 the view model; other ids return false. A value of the
        // wrong class throws ClassCastException.
        if (2 == variableId) {
            setFragment((com.raldefen.lwp.music.apple.fragment.MainFragment) variable);
        }
        else if (6 == variableId) {
            setViewModel((com.raldefen.lwp.music.apple.viewmodel.PlayerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(MainFragment Fragment) {
        this.fragment = Fragment;
        synchronized(this) {
            // The fragment is used only inside onItemClick, so bit 0x4 matches no branch of
            // executeBindings and the rebind changes no view.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setViewModel(PlayerViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 falls inside 0x1b, so a new view model re-registers both LiveData observers
            // and recomputes the title.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index passed to updateLiveDataRegistration: 0 for flavourLabel and 1
        // for versionName. The casts rely on that pairing.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelFlavourLabel((androidx.lifecycle.MediatorLiveData) object, fieldId);
            case 1 :
                return onChangeViewModelVersionName((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelFlavourLabel(androidx.lifecycle.MediatorLiveData<String> ViewModelFlavourLabel, int fieldId) {
        // Only fieldId 0 marks bit 0x1 and returns true. Any other id is reported as unhandled,
        // and the library then requests no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVersionName(androidx.lifecycle.MutableLiveData<String> ViewModelVersionName, int fieldId) {
        // Same rule for versionName, marking bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock. A LiveData change that arrives during the pass
            // sets bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveData viewModelTitle = null;
        PlayerViewModel viewModel = this.viewModel;
        String viewModelGetFlavourLabel = null;
        LiveData viewModelVersionName = null;
        String viewModelGetFlavourLabelViewModelGetVersionNameConcatFlavourLabel = null;
        String viewModelGetFlavourLabelViewModelGetVersionName = null;
        // 0x1b is 0x1 | 0x2 | 0x8 | 0x10, which covers either LiveData, the view model or the
        // one-time bit. The fragment bit 0x4 is left out.
        if ((dirtyFlags & 0x1bL) != 0) {

            // A null view model leaves both LiveData references null.
            if (viewModel != null) {
                viewModelTitle = viewModel.flavourLabel;
                viewModelVersionName = viewModel.versionName;
            }
            // Registration repeats on every pass through this branch. A new LiveData replaces the
            // old one in the same slot, and null drops any observer left from an earlier view
            // model.
            updateLiveDataRegistration(0, viewModelTitle);
            updateLiveDataRegistration(1, viewModelVersionName);


            // getValue returns the current value, which may be null if the LiveData holds no value
            // yet.
            if (viewModelTitle != null) {
                viewModelGetFlavourLabel = (String) viewModelTitle.getValue();
            }
            if (viewModelVersionName != null) {
                viewModelGetFlavourLabelViewModelGetVersionName = (String) viewModelVersionName.getValue();
            }


            // Java concatenation turns a null part into the text "null". For example, versionName
            // "A" and flavourLabel "B" give "A B", while a missing view model gives "null null".
            viewModelGetFlavourLabelViewModelGetVersionNameConcatFlavourLabel = viewModelGetFlavourLabelViewModelGetVersionName + " ";


            viewModelGetFlavourLabelViewModelGetVersionNameConcatFlavourLabel = viewModelGetFlavourLabelViewModelGetVersionNameConcatFlavourLabel + viewModelGetFlavourLabel;
        }
        // One-time bit: listeners are installed on the first pass and after invalidateAll, not on
        // each LiveData change.
        if ((dirtyFlags & 0x10L) != 0) {

            this.titleText.setOnClickListener(this.clickCallback1);
            this.primaryButton.setOnClickListener(this.clickCallback2);
            this.secondaryButton.setOnClickListener(this.clickCallback3);
            this.tertiaryButton.setOnClickListener(this.clickCallback4);
        }
        if ((dirtyFlags & 0x1bL) != 0) {

            // Uses the same 0x1b condition as the computation above, so the text is set only when
            // it was just recomputed.
            TextViewBindingAdapter.setText(this.titleText, viewModelGetFlavourLabelViewModelGetVersionNameConcatFlavourLabel);
        }
    }
    @Override
    public  final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        boolean javaLangObjectNull;
        // Each case reads fragment at click time and does nothing while it is null. Ids other than
        // 1 to 4 match no case and have no effect. The View argument is passed on to every handler
        // except openDeveloperPage.
        switch(sourceId) {
            case 3:
                javaLangObjectNull = fragment != null;
                if (javaLangObjectNull) {
                    fragment.openDeveloperPage();
                }
                break;
            case 4:
                javaLangObjectNull = fragment != null;
                if (javaLangObjectNull) {
                    fragment.openTranslations(callbackArg_0);
                }
                break;
            case 1:
                javaLangObjectNull = fragment != null;
                if (javaLangObjectNull) {
                    fragment.onTapTrigger(callbackArg_0);
                }
                break;
            case 2:
                javaLangObjectNull = fragment != null;
                if (javaLangObjectNull) {
                    fragment.showFeedbackDialog(callbackArg_0);
                }
                break;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.flavourLabel
        flag 1 (0x2L): viewModel.versionName
        flag 2 (0x4L): fragment
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
