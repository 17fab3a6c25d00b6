/*
 * Abstract data-binding base for a layout built around a Material RangeSlider, kept as a public
 * final field that the constructor sets once. It holds MainFragment, PlayerViewModel and
 * PanelViewModel variables, and concrete bindings implement the three setters that decide how each
 * variable reaches the slider.
 */
package com.raldefen.lwp.music.apple.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.raldefen.lwp.music.apple.fragment.MainFragment;
import com.raldefen.lwp.music.apple.viewmodel.PanelViewModel;
import com.raldefen.lwp.music.apple.viewmodel.PlayerViewModel;

public abstract class RangeSliderBinding extends ViewDataBinding {

    // views
    public final com.google.android.material.slider.RangeSlider slider;
    // variables
    protected MainFragment fragment;
    protected PlayerViewModel viewModel;
    protected PanelViewModel settings;

    protected RangeSliderBinding(Object _bindingComponent, View _root,
        int _localFieldCount, com.google.android.material.slider.RangeSlider slider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.slider = slider;
    }
    public abstract void setFragment(MainFragment Fragment);
    public abstract void setSettings(PanelViewModel Settings);
    public abstract void setViewModel(PlayerViewModel PlayerViewModel);
}
