/*
 * Binds a card layout to a PlayerViewModel: the card is shown only while the view model's
 * debug-mode LiveData holds true, and its button forwards clicks to the fragment's sendLogs.
 * Setters and LiveData callbacks set bits in a dirty mask and request a rebind. executeBindings
 * later takes and clears the mask under the lock and updates only the views whose bits are set.
 * The click listener is attached on the full-invalidation pass that the constructor triggers.
 */
package com.raldefen.lwp.music.apple.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.raldefen.lwp.music.apple.fragment.MainFragment;
import com.raldefen.lwp.music.apple.viewmodel.PanelViewModel;
import com.raldefen.lwp.music.apple.viewmodel.PlayerViewModel;
import com.raldefen.lwp.music.apple.ui.listener.ItemClickListener;

public class CardVisibilityBinding extends MainFragmentPlainBinding implements ItemClickListener.Callback {


    private static final IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    private final MaterialCardView cardView;

    private final LinearLayoutCompat container;

    private final MaterialButton actionButton;

    private final View.OnClickListener clickListener;

    /**
     * Starts with every bit set, and the constructor's invalidateAll narrows it to bit 16. Bits: 1
     * debug LiveData, 2 fragment, 8 view model, 16 full rebind.
     */
    private long dirtyFlags = -1;

    public CardVisibilityBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects the layout's three tagged views into an array; no included layouts
        // or id-only views are declared for this layout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private CardVisibilityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        this.cardView = (MaterialCardView)bindings[0];
        this.cardView.setTag(null);
        this.container = (LinearLayoutCompat)bindings[1];
        this.container.setTag(null);
        this.actionButton = (MaterialButton)bindings[2];
        this.actionButton.setTag(null);
        this.setRootTag(root);
        this.clickListener = new ItemClickListener(this, 1);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 16 lies in mask 25 and in the listener check, so the next pass recomputes
            // visibility and reattaches the click listener.
            this.dirtyFlags = 16L;
        }

        this.requestRebind();
    }

        /**
         * Runs when the observed debug-mode LiveData emits; field id 0 marks bit 1 so the next
         * pass re-reads the value, and other ids are ignored.
         */
        private boolean onDebugModeLiveDataChanged(androidx.lifecycle.MutableLiveData<Boolean> SourceLiveData, int fieldId) {
            switch(fieldId) {
                case 0:
                    synchronized(this) {
                        this.dirtyFlags |= 1L;
                        return true;
                    }
                default:
                    return false;
            }
        }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onDebugModeLiveDataChanged((androidx.lifecycle.MutableLiveData<Boolean>)object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Variable ids: 2 is the fragment, 5 the settings, 6 the view model; any other id returns
     * false so the caller knows the variable was not taken.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (2 == variableId) {
            this.setFragment((MainFragment)variable);
        } else if (5 == variableId) {
            this.setSettings((PanelViewModel)variable);
        } else {
            if (6 != variableId) {
                return false;
            }

            this.setViewModel((PlayerViewModel)variable);
        }

        return true;
    }

    @Override
    public void setFragment(MainFragment Fragment) {
        this.fragment = Fragment;
        synchronized(this) {
            // Bit 2 is outside every mask executeBindings checks, so a new fragment redraws
            // nothing; the fragment is read only when the button is clicked.
            this.dirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setSettings(PanelViewModel Settings) {
    }

    @Override
    public void setViewModel(PlayerViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            this.dirtyFlags |= 8L;
        }

        this.notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public final void onItemClick(int position, View view) {
        // Read at click time, so a click before setFragment runs, or after the fragment is set to
        // null, does nothing.
        MainFragment FragmentMain = this.fragment;
        boolean FragmentMainJavaLangObjectNull = FragmentMain != null;
        if (FragmentMainJavaLangObjectNull) {
            FragmentMain.sendLogs(view);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        PlayerViewModel ViewModelJavaLangObjectNull = this.viewModel;
        boolean isDebugModeJavaLangBooleanNull = false;
        LiveData<Boolean> isDebugModeJavaLangObjectNull = null;
        // Mask 25 is bits 16, 8 and 1: a full rebind, a new view model or a debug-mode change.
        // With no view model, null is registered at slot 0, and safeUnbox turns a null value into
        // false.
        if ((dirtyFlags & 25L) != 0L) {
            if (ViewModelJavaLangObjectNull != null) {
                isDebugModeJavaLangObjectNull = ViewModelJavaLangObjectNull.enableDebugMode;
            }

            this.updateLiveDataRegistration(0, isDebugModeJavaLangObjectNull);
            Boolean LivedataEnableDebugModeGetJavaLangBooleanNull = isDebugModeJavaLangObjectNull != null ? (Boolean)isDebugModeJavaLangObjectNull.getValue() : null;
            boolean isDebugModeJavaLangBoolean = ViewDataBinding.safeUnbox(LivedataEnableDebugModeGetJavaLangBooleanNull);
            if ((dirtyFlags & 25L) != 0L) {
                if (isDebugModeJavaLangBoolean) {
                    dirtyFlags |= 64L;
                } else {
                    dirtyFlags |= 32L;
                }
            }

            isDebugModeJavaLangBooleanNull = isDebugModeJavaLangBoolean;
        }

        int cardVisibility = 0;
        // Debug mode true gives VISIBLE; false, unset or no view model gives GONE.
        if ((dirtyFlags & 25L) != 0L) {
            // A GONE card takes no layout space.
            cardVisibility = isDebugModeJavaLangBooleanNull ? View.VISIBLE : View.GONE;
            this.cardView.setVisibility(cardVisibility);
        }

        // Bit 16 comes only from invalidateAll, so the listener is attached on the constructor's
        // pass and on any later full invalidation.
        if ((dirtyFlags & 16L) != 0L) {
            this.actionButton.setOnClickListener(this.clickListener);
        }

    }

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
}
