/*
 * Abstract data-binding base that holds the MainFragment variable and requires subclasses to
 * accept both a fragment and a PlayerViewModel; it keeps no view-model field of its own.
 */
package com.raldefen.lwp.music.apple.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.raldefen.lwp.music.apple.fragment.MainFragment;
import com.raldefen.lwp.music.apple.viewmodel.PlayerViewModel;

public abstract class BaseFragmentBinding extends ViewDataBinding {

    protected MainFragment fragment;

    protected BaseFragmentBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setFragment(MainFragment fragment);

    public abstract void setViewModel(PlayerViewModel viewModel);
}
