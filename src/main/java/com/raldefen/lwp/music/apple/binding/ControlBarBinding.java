package com.raldefen.lwp.music.apple.binding;

import androidx.databinding.ViewDataBinding;

import com.raldefen.lwp.music.apple.ui.listener.ItemClickListener;

/**
 * Binds the share style buttons, which both report to the page view through onStyleChecked. The
 * plain style passes false and the card style passes true.
 */
public class ControlBarBinding extends BaseViewBinding implements ItemClickListener.Callback {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @androidx.annotation.NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;
    @androidx.annotation.NonNull
    private final androidx.appcompat.widget.AppCompatImageButton plainStyleButton;
    @androidx.annotation.NonNull
    private final androidx.appcompat.widget.AppCompatImageButton cardStyleButton;
    // listeners
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback4;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public ControlBarBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull android.view.View root) {
        // Three views are mapped: the root layout, the plain and the card style button, at
        // indices 0 to 2. The dirty flags start at -1 until invalidateAll sets them to 0x2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ControlBarBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        this.rootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.plainStyleButton = (androidx.appcompat.widget.AppCompatImageButton) bindings[1];
        this.plainStyleButton.setTag(null);
        this.cardStyleButton = (androidx.appcompat.widget.AppCompatImageButton) bindings[2];
        this.cardStyleButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new ItemClickListener(this, 1);
        // Listener 1 is the plain style button and 2 the card style button, matching the sourceId
        // cases in onItemClick.
        mCallback4 = new ItemClickListener(this, 2);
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
            // Only this one id is accepted; every other id returns false.
            if (3 == variableId) {
        setPageView((com.raldefen.lwp.music.apple.view.ShareStyleDialogView) variable);
            }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPageView(@androidx.annotation.Nullable com.raldefen.lwp.music.apple.view.ShareStyleDialogView PageView) {
        // Only stored here. onItemClick reads it at click time, so a null page view turns both
        // buttons into no-ops.
        this.pageView = PageView;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public final void onItemClick(int sourceId, android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // pageView
                com.raldefen.lwp.music.apple.view.ShareStyleDialogView pageView = this.pageView;
                // pageView != null
                boolean pageViewJavaLangObjectNull = false;



                pageViewJavaLangObjectNull = (pageView) != (null);
                if (pageViewJavaLangObjectNull) {


                    // The clicked view is passed through unchanged, with false marking the plain
                    // style.
                    pageView.onStyleChecked(callbackArg_0, false);
                }
                break;
            }
            case 2: {
                // pageView
                com.raldefen.lwp.music.apple.view.ShareStyleDialogView pageView = this.pageView;
                // pageView != null
                boolean pageViewJavaLangObjectNull = false;



                pageViewJavaLangObjectNull = (pageView) != (null);
                if (pageViewJavaLangObjectNull) {


                    pageView.onStyleChecked(callbackArg_0, true);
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
            mDirtyFlags = 0;
        }
        // Bit 0x2 comes only from invalidateAll, so setPageView never re-attaches the listeners.
        if ((dirtyFlags & 0x2L) != 0) {

            this.plainStyleButton.setOnClickListener(mCallback3);
            this.cardStyleButton.setOnClickListener(mCallback4);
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
                // This assigns rather than ORs, dropping a pending 0x1 from setPageView.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
