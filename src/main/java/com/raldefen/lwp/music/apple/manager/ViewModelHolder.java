/*
 * Holds one PlayerViewModel, created with the enum and shared by PlayerController and
 * PaletteRepository through getViewModel.
 */
package com.raldefen.lwp.music.apple.manager;

import com.raldefen.lwp.music.apple.util.AppUtils;
import com.raldefen.lwp.music.apple.viewmodel.PlayerViewModel;

public enum ViewModelHolder {
    INSTANCE;

    private PlayerViewModel viewModel = new PlayerViewModel();

    public PlayerViewModel getViewModel(){
        // A null value is only logged; callers still receive null.
        if (viewModel == null){
            AppUtils.logWarning("getViewModel is currently null");
        }
        return viewModel;
    }
}
