/*
 * Abstract data-binding base holding a ShareStyleDialogView variable in a protected field, which
 * each subclass must accept through setPageView.
 */
package com.raldefen.lwp.music.apple.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.raldefen.lwp.music.apple.view.ShareStyleDialogView;

public abstract class BaseViewBinding extends ViewDataBinding {

    protected ShareStyleDialogView pageView;

    protected BaseViewBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setPageView(ShareStyleDialogView pageView);
}
