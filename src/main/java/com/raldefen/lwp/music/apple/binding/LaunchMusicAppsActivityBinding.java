/*
 * Abstract binding for the launch activity layout. It exposes the constraint root, the coordinator
 * root and the recycler view as public final fields, set once in the constructor. It also keeps a
 * protected activity reference, which subclasses must supply through setActivity.
 */
package com.raldefen.lwp.music.apple.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.raldefen.lwp.music.apple.activity.LaunchMusicAppsActivity;

public abstract class LaunchMusicAppsActivityBinding extends ViewDataBinding {

    public final ConstraintLayout constraintRoot;
    public final CoordinatorLayout coordinatorRoot;
    public final RecyclerView recyclerView;

    protected LaunchMusicAppsActivity activity;

    protected LaunchMusicAppsActivityBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout constraintRoot, CoordinatorLayout coordinatorRoot, RecyclerView recyclerView, Guideline statusBarGuideline) {
        super(bindingComponent, root, localFieldCount);
        this.constraintRoot = constraintRoot;
        this.coordinatorRoot = coordinatorRoot;
        this.recyclerView = recyclerView;
    }

    public abstract void setActivity(LaunchMusicAppsActivity activity);

}
