/*
 * Subclasses ViewPager without changing its behaviour, and both constructors only pass through;
 * the two-argument one is the one layout inflation calls with XML attributes.
 */
package com.raldefen.lwp.music.apple.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager inside the palette bottom sheet. It is a plain ViewPager, so TabLayout.setupWithViewPager
 * takes it and its tabs follow the pages.
 */
public class SheetViewPager extends ViewPager {

    public SheetViewPager(Context context) {
        super(context);
    }

    public SheetViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
