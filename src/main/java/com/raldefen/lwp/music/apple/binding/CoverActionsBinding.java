/*
 * Binds a coordinator layout holding a title and an action button to an AcknowledgementDialogView,
 * and sends their clicks back to that view. Both click listeners are ItemClickListener objects
 * built with this binding and an id (1 for the title, 2 for the button), and onItemClick switches
 * on that id. The bound view is read at click time, so a click before setView, or after it is set
 * to null, does nothing. dirtyFlags holds the pending work: setView sets 0x1 and invalidateAll
 * sets 0x2. executeBindings acts only on 0x2, attaching the two listeners.
 */
package com.raldefen.lwp.music.apple.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.raldefen.lwp.music.apple.ui.listener.ItemClickListener;
import com.raldefen.lwp.music.apple.view.AcknowledgementDialogView;

public class CoverActionsBinding
        extends CoverViewBinding
        implements ItemClickListener.Callback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    private final @NonNull CoordinatorLayout root;

    private final LinearLayoutCompat buttonRow;
    private final MaterialTextView titleView;

    private final MaterialButton actionButton;
    private final View.OnClickListener actionClickListener;

    private final View.OnClickListener titleClickListener;

    /**
     * Starts at -1 (all bits set), so hasPendingBindings is true before the constructor's
     * invalidateAll replaces it with 0x2.
     */
    private long dirtyFlags = -1L;

    public CoverActionsBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings gathers the layout's 4 tagged views into an array in tag order; the null
        // tables mean no included layouts and no extra id lookups.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private CoverActionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Index 0 is the root; each view's tag is cleared after mapping, because the layout tags
        // were only needed to find the views.
        this.root = (CoordinatorLayout) bindings[0];
        this.root.setTag(null);
        this.buttonRow = (LinearLayoutCompat) bindings[1];
        this.buttonRow.setTag(null);
        this.titleView = (MaterialTextView) bindings[2];
        this.titleView.setTag(null);
        this.actionButton = (MaterialButton) bindings[3];
        this.actionButton.setTag(null);
        // Stores this binding on the root view so the library can later find it from that view.
        setRootTag(root);
        this.actionClickListener = new ItemClickListener(this, 2);
        this.titleClickListener = new ItemClickListener(this, 1);
        // Sets the 0x2 flag and schedules the first executeBindings, which attaches the listeners.
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This replaces the flags rather than OR-ing into them, so a pending 0x1 is dropped;
            // executeBindings never tests 0x1.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The layout observes no LiveData or observable fields, so no field change ever marks it
        // dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 3 is the same id that setView passes to notifyPropertyChanged; any other id returns
        // false.
        if (3 == variableId) {
            this.setView((AcknowledgementDialogView) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setView(@Nullable AcknowledgementDialogView Fragment) {
        this.view = Fragment;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        // Observers of this binding hear about the change. The reference is read at click time, so
        // it needs no view update.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public final void onItemClick(int id, View view) {
        boolean ViewJavaLangObjectNull = false;
        switch (id) {
            case 1: {
                // A null view turns the title click into a no-op.
                AcknowledgementDialogView Fragment = this.view;
                ViewJavaLangObjectNull = (Fragment != null);
                if (ViewJavaLangObjectNull) {
                    Fragment.showTranslatorsThanks();
                }
                break;
            }
            case 2: {
                AcknowledgementDialogView Fragment = this.view;
                ViewJavaLangObjectNull = (Fragment != null);
                if (ViewJavaLangObjectNull) {
                    // The listener is checked separately, so a view with no listener ignores the
                    // accept click.
                    if (Fragment.listener != null) {
                        Fragment.listener.onAccept();
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a flag set during this pass is
            // kept for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2) != 0) {
            this.titleView.setOnClickListener(this.titleClickListener);
            this.actionButton.setOnClickListener(this.actionClickListener);
        }
    }

}
