/*
 * Declares three bindable values as protected fields, a PanelViewModel playback state, a
 * MainFragment and a PlayerViewModel theme state, with an abstract setter for each, so a concrete
 * binding decides how to store each value and react to it while callers set them through this
 * type.
 */
package com.raldefen.lwp.music.apple.binding;

import androidx.databinding.ViewDataBinding;

public abstract class ItemBaseBinding extends ViewDataBinding {
    // fields
    protected com.raldefen.lwp.music.apple.viewmodel.PanelViewModel playbackState;
    protected com.raldefen.lwp.music.apple.fragment.MainFragment fragment;
    protected com.raldefen.lwp.music.apple.viewmodel.PlayerViewModel themeState;

    protected ItemBaseBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setPlaybackState(@androidx.annotation.Nullable com.raldefen.lwp.music.apple.viewmodel.PanelViewModel PlaybackState);
    public abstract void setFragment(@androidx.annotation.Nullable com.raldefen.lwp.music.apple.fragment.MainFragment Fragment);
    public abstract void setThemeState(@androidx.annotation.Nullable com.raldefen.lwp.music.apple.viewmodel.PlayerViewModel themeState);
}
