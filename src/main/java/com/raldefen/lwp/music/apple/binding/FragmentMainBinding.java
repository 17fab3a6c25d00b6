/*
 * Abstract base for bindings of a main-fragment layout. It holds a MainFragment, a PlayerViewModel
 * named settings and a PanelViewModel named playerState in protected fields, which the subclass
 * setters fill. MainControlsBinding extends it: it reads the view models' LiveData to drive its
 * views and calls fragment methods on clicks.
 */
package com.raldefen.lwp.music.apple.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.raldefen.lwp.music.apple.fragment.MainFragment;
import com.raldefen.lwp.music.apple.viewmodel.PanelViewModel;
import com.raldefen.lwp.music.apple.viewmodel.PlayerViewModel;

public abstract class FragmentMainBinding extends ViewDataBinding {

    protected FragmentMainBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setFragment(MainFragment fragment);

    public abstract void setPlayerState(PanelViewModel playerState);

    public abstract void setSettings(PlayerViewModel settings);

    protected MainFragment fragment;
    protected PlayerViewModel settings;
    protected PanelViewModel playerState;

}
