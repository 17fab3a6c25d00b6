/*
 * Abstract base for a binding with the same three variables as FragmentMainBinding (a
 * MainFragment, a PanelViewModel and a PlayerViewModel). It also exposes the layout's button row
 * as a public final view, passed in by the subclass constructor. Subclasses implement the three
 * setters, which fill the protected fields.
 */
package com.raldefen.lwp.music.apple.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.raldefen.lwp.music.apple.fragment.MainFragment;
import com.raldefen.lwp.music.apple.viewmodel.PanelViewModel;
import com.raldefen.lwp.music.apple.viewmodel.PlayerViewModel;

public abstract class FragmentSettingsBinding extends ViewDataBinding {

    /**
     * Marked non-null, so the subclass constructor must pass the row view found in the inflated
     * layout.
     */
    @NonNull
    public final LinearLayoutCompat buttonRow;

    protected FragmentSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      LinearLayoutCompat buttonRow) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonRow = buttonRow;
    }

    public abstract void setFragment(MainFragment fragment);

    public abstract void setPlayerState(PanelViewModel playerState);

    public abstract void setSettings(PlayerViewModel settings);

    protected MainFragment fragment;
    protected PanelViewModel playerState;
    protected PlayerViewModel settings;

}
