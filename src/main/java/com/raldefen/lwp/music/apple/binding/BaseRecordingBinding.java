/*
 * Abstract data-binding base for a recording screen: it exposes a card and a hole view that the
 * subclass resolves from the inflated layout, and it stores the player and sync view models that
 * subclass setters assign.
 */
package com.raldefen.lwp.music.apple.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.raldefen.lwp.music.apple.viewmodel.SyncViewModel;
import com.raldefen.lwp.music.apple.viewmodel.PlayerViewModel;
import com.raldefen.lwp.music.apple.view.TransparentHoleView;

public abstract class BaseRecordingBinding extends ViewDataBinding {

    public final MaterialCardView cardView;
    public final TransparentHoleView holeView;

    /**
     * Written by the subclass's setViewModel and setRecording and read during binding, so each
     * stays null until its setter runs.
     */
    protected PlayerViewModel viewModel;
    protected SyncViewModel recordingModel;

    protected BaseRecordingBinding(Object bindingComponent, View root, int localFieldCount,
                                   ConstraintLayout recordingLayout, MaterialCardView cardView,
                                   TransparentHoleView holeView) {
        super(bindingComponent, root, localFieldCount);
        this.cardView = cardView;
        this.holeView = holeView;
    }

    public abstract void setRecording(SyncViewModel recording);

    public abstract void setViewModel(PlayerViewModel viewModel);

}
