/*
 * Starts the launcher activity the same way and inspects the settled screen. It counts only the
 * MaterialCardView children of the button row, so other views in that row do not change the count.
 * All nine must exist, but only some of them need to be visible.
 */
package com.raldefen.lwp.music.apple;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.card.MaterialCardView;
import com.raldefen.lwp.music.apple.activity.LiveWallpaperActivity;
import com.raldefen.lwp.music.apple.application.DiffuseApplication;
import com.raldefen.lwp.music.apple.fragment.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start as AppLauncher runs it: the manifest's Application, the launcher activity and the main screen's cards. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void startShowsTheMainScreenWithItsNineCards() {
        LiveWallpaperActivity activity = Robolectric.buildActivity(LiveWallpaperActivity.class).setup().get();
        // Runs the work posted during setup, such as the fragment commit, before anything is
        // looked up.
        shadowOf(getMainLooper()).idle();

        assertTrue(activity.getApplication() instanceof DiffuseApplication);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MainFragment);
        ViewGroup cards = activity.findViewById(R.id.button_row);
        int count = 0, shown = 0;
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = cards.getChildAt(i);
            // Only card children count, and a hidden card still counts towards the nine.
            if (card instanceof MaterialCardView) {
                count++;
                if (card.getVisibility() == View.VISIBLE) shown++;
            }
        }
        assertEquals(9, count);
        // How many cards are visible is left open; the test requires only that at least one is.
        assertTrue(shown > 0);
    }
}
