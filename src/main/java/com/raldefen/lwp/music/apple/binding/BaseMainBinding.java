/*
 * Abstract data-binding base holding the PlayerViewModel and MainFragment variables, which
 * subclasses assign in their setters and read while binding views or handling clicks.
 */
package com.raldefen.lwp.music.apple.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.raldefen.lwp.music.apple.fragment.MainFragment;
import com.raldefen.lwp.music.apple.viewmodel.PlayerViewModel;

public abstract class BaseMainBinding extends ViewDataBinding {

    /**
     * Both fields stay null until the matching setter runs.
     */
    protected PlayerViewModel viewModel;
    protected MainFragment fragment;

    protected BaseMainBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setFragment(MainFragment fragment);

    public abstract void setViewModel(PlayerViewModel viewModel);

}
