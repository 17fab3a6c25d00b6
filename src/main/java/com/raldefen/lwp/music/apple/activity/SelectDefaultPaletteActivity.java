/*
 * Shows three palette pages in a ViewPager linked to a TabLayout. The pager adapter builds a new
 * fragment for a position on demand and takes tab labels from PAGE_TITLES, whose length also sets
 * the page count. The order of the titles and the order of the cases in getItem must stay matched.
 */
package com.raldefen.lwp.music.apple.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.raldefen.lwp.music.apple.R;
import com.raldefen.lwp.music.apple.binding.SelectPaletteActivityBinding;
import com.raldefen.lwp.music.apple.fragment.palette.AlbumPaletteFragment;
import com.raldefen.lwp.music.apple.fragment.palette.GradientPaletteFragment;
import com.raldefen.lwp.music.apple.fragment.palette.SavedPaletteFragment;

/**
 * Bottom sheet with tabs over the gradient, album and saved palettes. Selecting a palette finishes
 * the activity (the palette fragments do that); so does a tap outside the sheet (the binding).
 */
public class SelectDefaultPaletteActivity extends AppCompatActivity {

    /**
     * Index 0 is gradient, 1 is album and 2 is saved, the same order as getItem. A fourth title
     * with no matching case would open a SavedPaletteFragment.
     */
    private static final int[] PAGE_TITLES = {
            R.string.tab_palette_gradient,
            R.string.tab_palette_album,
            R.string.tab_palette_saved
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edge to edge, so the binding's inset listeners get the system bar insets.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        SelectPaletteActivityBinding binding = DataBindingUtil.setContentView(this, R.layout.layout_palette_select_default_activity);
        binding.setActivity(this);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches RESUMED, and
        // the pages next to it stay at STARTED.
        binding.viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new GradientPaletteFragment();
                    case 1:
                        return new AlbumPaletteFragment();
                    default:
                        return new SavedPaletteFragment();
                }
            }

            @Override
            public int getCount() {
                return PAGE_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(PAGE_TITLES[position]);
            }
        });
        // Builds one tab per page from getPageTitle and keeps the selected tab and the shown page
        // in step in both directions.
        binding.tabLayout.setupWithViewPager(binding.viewPager);
    }
}
