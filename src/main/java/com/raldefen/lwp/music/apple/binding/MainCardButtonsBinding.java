/*
 * Binds a card with two buttons whose clicks go to a MainFragment, which opens troubleshooting or
 * restarts the listener. The constructor maps four views, tags them, builds one listener per
 * button and calls invalidateAll, which leaves only bit 0x4 pending, so the first executeBindings
 * attaches both listeners. setFragment only stores the target, because onItemClick reads the
 * fragment field when a click fires. No LiveData is observed, so only the setters and
 * invalidateAll schedule a pass.
 */
package com.raldefen.lwp.music.apple.binding;

import androidx.databinding.ViewDataBinding;

import com.raldefen.lwp.music.apple.ui.listener.ItemClickListener;

public class MainCardButtonsBinding extends BaseFragmentBinding implements ItemClickListener.Callback {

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

    public MainCardButtonsBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull android.view.View root) {
        // Index 0 is the card, 1 the container, and 2 and 3 the primary and secondary buttons,
        // cast in that order by the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MainCardButtonsBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Zero local field slots means no observable is registered, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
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
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
            // Id 2 selects the fragment and 6 the view model; any other id returns false, telling
            // the caller this layout lacks that variable.
            if (2 == variableId) {
                setFragment((com.raldefen.lwp.music.apple.fragment.MainFragment) variable);
            } else if (6 == variableId) {
        setViewModel((com.raldefen.lwp.music.apple.viewmodel.PlayerViewModel) variable);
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
            // executeBindings tests only bit 0x4, so this bit changes no view; the new fragment
            // takes effect on the next click.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@androidx.annotation.Nullable com.raldefen.lwp.music.apple.viewmodel.PlayerViewModel viewModel) {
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
                // A click that arrives before any fragment is set, or after null was set, is
                // dropped.
                if (fragmentJavaLangObjectNull) {


                    fragment.openTroubleshoot();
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


                    fragment.restartListener();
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
            // Copying and clearing under the lock means a setter running during this pass sets its
            // bit on the fresh value and is handled by the next pass.
            mDirtyFlags = 0;
        }
        // True only after invalidateAll, which the constructor calls, so the listeners are in
        // place after the first pass.
        if ((dirtyFlags & 0x4L) != 0) {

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
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
}
