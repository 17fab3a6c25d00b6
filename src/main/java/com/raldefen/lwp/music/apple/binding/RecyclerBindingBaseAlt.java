/*
 * Abstract data-binding base that keeps a single RecyclerView, received from a subclass's binding
 * slots, in a public final field set once by the constructor.
 */
package com.raldefen.lwp.music.apple.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class RecyclerBindingBaseAlt extends ViewDataBinding {

    // views
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    protected RecyclerBindingBaseAlt(Object _bindingComponent, View _root,
        int _localFieldCount, androidx.recyclerview.widget.RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }
}
