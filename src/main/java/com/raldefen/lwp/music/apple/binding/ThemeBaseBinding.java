/*
 * Base for bindings whose root is a CoordinatorLayout: it keeps that layout in a public final
 * field set once in the constructor and holds the PlayerViewModel theme state, while the subclass
 * supplies the setter that stores it.
 */
package com.raldefen.lwp.music.apple.binding;

import androidx.databinding.ViewDataBinding;

public abstract class ThemeBaseBinding extends ViewDataBinding {
    // fields
    @androidx.annotation.NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;
    protected com.raldefen.lwp.music.apple.viewmodel.PlayerViewModel themeState;

    protected ThemeBaseBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }
    public abstract void setThemeState(@androidx.annotation.Nullable com.raldefen.lwp.music.apple.viewmodel.PlayerViewModel themeState);
}
