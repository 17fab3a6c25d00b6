/*
 * Abstract binding base that keeps a CoverSelection in item, for subclasses to set and read; it
 * adds nothing beyond ViewDataBinding's constructor.
 */
package com.raldefen.lwp.music.apple.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.raldefen.lwp.music.apple.model.CoverSelection;

public abstract class ListItemBaseBinding extends ViewDataBinding {

    protected CoverSelection item;

    protected ListItemBaseBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
