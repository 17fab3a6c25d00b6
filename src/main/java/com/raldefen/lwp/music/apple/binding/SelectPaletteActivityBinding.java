/*
 * Abstract data-binding base for the palette-selection sheet. It exposes the tab layout, pager and
 * coordinator as public final fields and holds the SelectDefaultPaletteActivity variable, which
 * subclasses set through setActivity.
 */
package com.raldefen.lwp.music.apple.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.raldefen.lwp.music.apple.activity.SelectDefaultPaletteActivity;

public abstract class SelectPaletteActivityBinding extends ViewDataBinding {

    // views
    public final com.google.android.material.tabs.TabLayout tabLayout;
    public final com.raldefen.lwp.music.apple.view.SheetViewPager viewPager;
    public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;
    // variables
    protected SelectDefaultPaletteActivity activity;

    /**
     * The Guideline argument is not kept.
     */
    protected SelectPaletteActivityBinding(Object _bindingComponent, View _root,
        int _localFieldCount, androidx.constraintlayout.widget.Guideline topGuideline, com.google.android.material.tabs.TabLayout tabLayout, com.raldefen.lwp.music.apple.view.SheetViewPager viewPager,
        androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout) {
        // The three kept views are assigned once, right after the ViewDataBinding constructor, so
        // subclass constructors can read them as soon as super returns.
        super(_bindingComponent, _root, _localFieldCount);
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.coordinatorLayout = coordinatorLayout;
    }
    public abstract void setActivity(SelectDefaultPaletteActivity Activity);
}
