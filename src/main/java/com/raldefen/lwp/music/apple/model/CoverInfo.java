/*
 * Mutable holder for a title, artist, icon drawable and package name; all four are null until set.
 */
package com.raldefen.lwp.music.apple.model;

import android.graphics.drawable.Drawable;

public class CoverInfo {

    public String title;
    public String artist;
    public Drawable icon;
    public String packageName;

    public CoverInfo() {}

}
