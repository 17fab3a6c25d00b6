/*
 * Binds a screen holding a recycler view and two buttons to a PlayerViewModel and a
 * SavedPaletteFragment. The primary button is shown only while the view model's playing LiveData
 * is true and calls the fragment's onSaveClick. The secondary button calls pickImageFromGallery.
 * Setters and LiveData callbacks mark dirty bits and request a rebind, and executeBindings applies
 * only the changed parts.
 */
package com.raldefen.lwp.music.apple.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.raldefen.lwp.music.apple.R;
import com.raldefen.lwp.music.apple.viewmodel.PlayerViewModel;
import com.raldefen.lwp.music.apple.fragment.palette.SavedPaletteFragment;
import com.raldefen.lwp.music.apple.ui.listener.ItemClickListener;

public class PaletteRecycleBinding extends NestedRecyclerBinding implements ItemClickListener.Callback {


    private static final IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    private final CoordinatorLayout coordinatorLayout;

    private final MaterialButton primaryButton;

    private final View.OnClickListener primaryClickListener;

    private final MaterialButton secondaryButton;

    private final View.OnClickListener secondaryClickListener;

    /**
     * Bits: 1 playing LiveData, 2 fragment, 4 view model, 8 full rebind. The value starts with all
     * bits set until the constructor's invalidateAll narrows it to 8.
     */
    private long dirtyFlags = -1;

    public PaletteRecycleBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: indices 0 to 2 are tagged views, and index 3 is the recycler view, mapped by
        // id in the static block.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private PaletteRecycleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The recycler view at index 3 is handed to the superclass constructor, and one local
        // field slot is reserved for the playing LiveData.
        super(bindingComponent, root, 1, (RecyclerView)bindings[3]);
        this.coordinatorLayout = (CoordinatorLayout)bindings[0];
        this.coordinatorLayout.setTag(null);
        this.primaryButton = (MaterialButton)bindings[1];
        this.primaryButton.setTag(null);
        this.secondaryButton = (MaterialButton)bindings[2];
        this.secondaryButton.setTag(null);
        this.setRootTag(root);
        // The numbers 1 and 2 are the values onItemClick switches on, one for each button.
        this.primaryClickListener = new ItemClickListener(this, 1);
        this.secondaryClickListener = new ItemClickListener(this, 2);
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
            this.dirtyFlags = 8L;
        }

        this.requestRebind();
    }

        /**
         * A playing emission with field id 0 marks bit 1, which falls in mask 13 and so recomputes
         * the primary button's visibility.
         */
        private boolean onIsPlayingChanged(androidx.lifecycle.MutableLiveData<Boolean> isPlaying, int fieldId) {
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
                return this.onIsPlayingChanged((androidx.lifecycle.MutableLiveData<Boolean>)object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (2 == variableId) {
            this.setFragment((SavedPaletteFragment)variable);
        } else {
            if (6 != variableId) {
                return false;
            }

            this.setViewModel((PlayerViewModel)variable);
        }

        return true;
    }

    @Override
    public void setFragment(SavedPaletteFragment Fragment) {
        this.fragment = Fragment;
        synchronized(this) {
            // Bit 2 lies outside masks 13 and 8, so a new fragment redraws nothing; the fragment
            // is read only at click time.
            this.dirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setViewModel(PlayerViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            this.dirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public final void onItemClick(int position, View view) {
        boolean FragmentPaletteFragmentJavaLangObjectNull;
        SavedPaletteFragment FragmentPaletteFragment;
        switch(position) {
            case 1:
                FragmentPaletteFragment = this.fragment;
                FragmentPaletteFragmentJavaLangObjectNull = FragmentPaletteFragment != null;
                if (FragmentPaletteFragmentJavaLangObjectNull) {
                   FragmentPaletteFragment.onSaveClick(view);
                }
                break;
            case 2:
                FragmentPaletteFragment = this.fragment;
                FragmentPaletteFragmentJavaLangObjectNull = FragmentPaletteFragment != null;
                if (FragmentPaletteFragmentJavaLangObjectNull) {
                    FragmentPaletteFragment.pickImageFromGallery();
                }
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
        boolean isPlayingJavaLangBooleanNull = false;
        LiveData<Boolean> isPlayingJavaLangObjectNull = null;
        // Mask 13 is bits 8, 4 and 1. The playing LiveData is observed at slot 0; with no view
        // model, null is registered and the value unboxes to false.
        if ((dirtyFlags & 13L) != 0L) {
            if (ViewModelJavaLangObjectNull != null) {
                isPlayingJavaLangObjectNull = ViewModelJavaLangObjectNull.isPlaying;
            }

            this.updateLiveDataRegistration(0, isPlayingJavaLangObjectNull);
            Boolean LivedataIsPlayingGetJavaLangBooleanNull = isPlayingJavaLangObjectNull != null ? (Boolean)isPlayingJavaLangObjectNull.getValue() : null;
            boolean isPlayingJavaLangBoolean = ViewDataBinding.safeUnbox(LivedataIsPlayingGetJavaLangBooleanNull);
            if ((dirtyFlags & 13L) != 0L) {
                if (isPlayingJavaLangBoolean) {
                    dirtyFlags |= 32L;
                } else {
                    dirtyFlags |= 16L;
                }
            }

            isPlayingJavaLangBooleanNull = isPlayingJavaLangBoolean;
        }

        int isPlayingJavaLangIntGone = 0;
        if ((dirtyFlags & 13L) != 0L) {
            // 0 and 8 are View.VISIBLE and View.GONE: playing true shows the primary button, and
            // false or unknown hides it; the secondary button's visibility is not bound here.
            isPlayingJavaLangIntGone = isPlayingJavaLangBooleanNull ? 0 : 8;
            this.primaryButton.setVisibility(isPlayingJavaLangIntGone);
        }

        // Bit 8 comes only from invalidateAll, so both listeners are attached on the constructor's
        // pass and on any later full invalidation.
        if ((dirtyFlags & 8L) != 0L) {
            this.primaryButton.setOnClickListener(this.primaryClickListener);
            this.secondaryButton.setOnClickListener(this.secondaryClickListener);
        }

    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();

        // Puts the recycler view into slot 3 of the array that mapBindings fills, which the
        // constructor casts to RecyclerView.
        sViewsWithIds.put(R.id.palette_recycle_view, 3);
    }
}
