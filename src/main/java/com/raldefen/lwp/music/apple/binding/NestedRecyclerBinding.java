/*
 * Abstract data-binding base for a layout with a single RecyclerView, kept as a public final field
 * that the constructor sets once. It also holds a SavedPaletteFragment and a PlayerViewModel, and
 * subclasses implement their setters.
 */
package com.raldefen.lwp.music.apple.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.raldefen.lwp.music.apple.fragment.palette.SavedPaletteFragment;
import com.raldefen.lwp.music.apple.viewmodel.PlayerViewModel;

public abstract class NestedRecyclerBinding extends ViewDataBinding {

    // views
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    // variables
    protected SavedPaletteFragment fragment;
    protected PlayerViewModel viewModel;

    protected NestedRecyclerBinding(Object _bindingComponent, View _root,
        int _localFieldCount, androidx.recyclerview.widget.RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }
    public abstract void setFragment(SavedPaletteFragment Fragment);
    public abstract void setViewModel(PlayerViewModel PlayerViewModel);
}
