/*
 * Abstract binding base that holds a CoverInfo in item, which AppItemBinding sets and then reads
 * when it binds its views.
 */
package com.raldefen.lwp.music.apple.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.raldefen.lwp.music.apple.model.CoverInfo;

public abstract class AppItemBaseBinding extends ViewDataBinding {

    protected CoverInfo item;

    protected AppItemBaseBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
