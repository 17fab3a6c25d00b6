/*
 * Abstract base for bindings that hold an AcknowledgementDialogView. Subclasses store it in the
 * protected view field through setView and read that field when they handle clicks.
 */
package com.raldefen.lwp.music.apple.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.raldefen.lwp.music.apple.view.AcknowledgementDialogView;

public abstract class CoverViewBinding extends ViewDataBinding {

    protected CoverViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setView(AcknowledgementDialogView view);

    protected AcknowledgementDialogView view;

}
