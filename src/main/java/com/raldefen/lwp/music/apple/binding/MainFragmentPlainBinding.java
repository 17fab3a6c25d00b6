/*
 * Abstract data-binding base for the plain main-fragment layout. It declares setters for three
 * variables but keeps fields for only the fragment and the view model, so what setSettings does
 * with its PanelViewModel is up to each subclass.
 */
package com.raldefen.lwp.music.apple.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.raldefen.lwp.music.apple.fragment.MainFragment;
import com.raldefen.lwp.music.apple.viewmodel.PanelViewModel;
import com.raldefen.lwp.music.apple.viewmodel.PlayerViewModel;

public abstract class MainFragmentPlainBinding extends ViewDataBinding {

    // variables
    protected MainFragment fragment;
    protected PlayerViewModel viewModel;

    protected MainFragmentPlainBinding(Object _bindingComponent, View _root,
        int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setFragment(MainFragment Fragment);
    public abstract void setSettings(PanelViewModel Settings);
    public abstract void setViewModel(PlayerViewModel PlayerViewModel);
}
