/*
 * Abstract data-binding base holding one nullable Boolean layout variable; each subclass decides
 * in setValue how the value is stored and rebound.
 */
package com.raldefen.lwp.music.apple.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BooleanBinding extends ViewDataBinding {

    protected Boolean value;

    protected BooleanBinding(Object _bindingComponent, View _root,
        int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setValue(Boolean Value);
}
