/*
 * Hosts the main screen. It binds the themed layout to the shared view model from ViewModelHolder,
 * with this activity as lifecycle owner, and adds MainFragment only on a first creation. Every
 * onCreate runs BillingManager.check, and every onDestroy releases it.
 */
package com.raldefen.lwp.music.apple.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.raldefen.lwp.music.apple.R;
import com.raldefen.lwp.music.apple.binding.ThemeBaseBinding;
import com.raldefen.lwp.music.apple.fragment.MainFragment;
import com.raldefen.lwp.music.apple.manager.BillingManager;
import com.raldefen.lwp.music.apple.manager.ViewModelHolder;

/**
 * The launcher activity: the main screen, MainFragment, inside the themed bar of
 * layout_wallpaper_activity. It runs the licence check when it is created and releases the checker
 * when it is destroyed.
 */
public class LiveWallpaperActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThemeBaseBinding binding = DataBindingUtil.setContentView(this, R.layout.layout_wallpaper_activity);
        binding.setThemeState(ViewModelHolder.INSTANCE.getViewModel());
        // Without a lifecycle owner, the binding would not observe LiveData values in the bound
        // theme state.
        binding.setLifecycleOwner(this);

        // After a recreation the fragment manager restores MainFragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new MainFragment())
                    .commit();
        }

        BillingManager.INSTANCE.check(this);
    }

    @Override
    protected void onDestroy() {
        // Runs on every destroy, configuration changes included, and the next onCreate runs check
        // again.
        BillingManager.INSTANCE.destroy(this);
        super.onDestroy();
    }
}
