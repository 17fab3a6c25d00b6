/*
 * Abstract data-binding base carrying a MainFragment and a PlayerViewModel as layout variables.
 * Concrete subclasses, such as the buttons binding, implement both setters.
 */
package com.raldefen.lwp.music.apple.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.raldefen.lwp.music.apple.fragment.MainFragment;
import com.raldefen.lwp.music.apple.viewmodel.PlayerViewModel;

public abstract class MainFragmentBinding extends ViewDataBinding {

    // variables
    protected MainFragment fragment;
    protected PlayerViewModel viewModel;

    protected MainFragmentBinding(Object _bindingComponent, View _root,
        int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setFragment(MainFragment Fragment);
    public abstract void setViewModel(PlayerViewModel PlayerViewModel);
}
