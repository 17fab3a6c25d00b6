package com.raldefen.lwp.music.apple.binding;

import androidx.databinding.ViewDataBinding;

/**
 * Keeps a PanelViewModel in viewState and a MainFragment in fragment as protected fields that a
 * subclass reads while binding and on clicks, and declares three setters; setPlaybackState fills
 * viewState in the subclass, and the theme-state setter has no matching field here.
 */
public abstract class MainFragmentBaseBinding extends ViewDataBinding {
    // fields
    protected com.raldefen.lwp.music.apple.viewmodel.PanelViewModel viewState;
    protected com.raldefen.lwp.music.apple.fragment.MainFragment fragment;

    protected MainFragmentBaseBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setPlaybackState(@androidx.annotation.Nullable com.raldefen.lwp.music.apple.viewmodel.PanelViewModel PlaybackState);
    public abstract void setFragment(@androidx.annotation.Nullable com.raldefen.lwp.music.apple.fragment.MainFragment Fragment);

    public abstract void setThemeState(@androidx.annotation.Nullable com.raldefen.lwp.music.apple.viewmodel.PlayerViewModel themeState);
}
