/*
 * Installs fake packages through the package manager shadow, grants notification access and checks
 * the now-playing card's button in both of its states. With no known player, the button opens the
 * music-app sheet. With a known source package, it starts that package's launcher directly. Each
 * test builds the main activity itself and finds the button by its text.
 */
package com.raldefen.lwp.music.apple.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.raldefen.lwp.music.apple.R;
import com.raldefen.lwp.music.apple.service.NotificationPeekService;
import com.raldefen.lwp.music.apple.viewmodel.PlayerViewModel;
import com.raldefen.lwp.music.apple.manager.ViewModelHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import android.app.NotificationManager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.raldefen.lwp.music.apple.fragment.MainScreenSteps.search;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: the now-playing card's "open music app" buttons, and the sheet of music apps. */
@RunWith(RobolectricTestRunner.class)
public class LaunchMusicAppsTest {

    /**
     * Two music apps and one app that has only a launcher entry, which the sheet must leave out.
     */
    private static final String BETA = "com.example.beta", ALPHA = "com.example.alpha", NOTES = "com.example.notes";
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Beta is installed first and labelled with a capital, so install order and a
        // case-sensitive sort ('B' before 'a') would both put it first, yet the sheet test expects
        // alpha first.
        install(BETA, "Beta Player", true);
        install(ALPHA, "alpha music", true);
        install(NOTES, "Notes", false);
        // notification access granted: the empty card shows its "Open music app" button
        shadowOf(context.getSystemService(NotificationManager.class)).setNotificationListenerAccessGranted(
                new ComponentName(context, NotificationPeekService.class), true);
        // Not playing and no source package, so the card has no player to open.
        PlayerViewModel model = ViewModelHolder.INSTANCE.getViewModel();
        model.isPlaying.setValue(false);
        model.sourcePackage.setValue(null);
    }

    private void install(String pkg, String label, boolean music) throws Exception {
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // nonLocalizedLabel is the label the package manager reports for the app.
        info.applicationInfo.nonLocalizedLabel = label;
        ActivityInfo main = new ActivityInfo();
        main.packageName = pkg;
        main.name = pkg + ".Main";
        pm.installPackage(info);
        pm.addOrUpdateActivity(main);
        ComponentName component = new ComponentName(pkg, main.name);
        // Every app gets a MAIN/LAUNCHER filter on its Main activity, and music apps also get MAIN
        // with CATEGORY_APP_MUSIC, the only difference between them and the notes app.
        pm.addIntentFilterForActivity(component, filter(Intent.CATEGORY_LAUNCHER));
        if (music) pm.addIntentFilterForActivity(component, filter(Intent.CATEGORY_APP_MUSIC));
    }

    private static IntentFilter filter(String category) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(category);
        return filter;
    }


    private Activity clickOnMainScreen(int buttonText) {
        Activity main = Robolectric.buildActivity(LiveWallpaperActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        View button = search(main.getWindow().getDecorView(), main.getString(buttonText));
        // isShown requires the button and all its ancestors to be visible, so a button the card
        // hides fails here instead of being clicked.
        assertTrue(button.isShown());
        button.performClick();
        shadowOf(getMainLooper()).idle();
        return main;
    }

    @Test
    public void withoutPlayerTheSheetListsMusicAppsAndLaunchesTheTappedOne() {
        Activity main = clickOnMainScreen(R.string.main_playing_button_open_app);
        // The click only records the intent, and the sheet is built from it by hand.
        Intent sheetIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(LaunchMusicAppsActivity.class.getName(), sheetIntent.getComponent().getClassName());

        LaunchMusicAppsActivity sheet = Robolectric.buildActivity(LaunchMusicAppsActivity.class, sheetIntent).setup().get();
        shadowOf(getMainLooper()).idle();
        RecyclerView list = sheet.findViewById(R.id.launch_music_bottom_sheet_list_view);
        // The list is measured and laid out by hand in a 1000 by 2000 box so that its rows exist
        // as child views.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Only the two music apps are listed.
        assertEquals(2, list.getAdapter().getItemCount());
        View second = list.getChildAt(1);
        // Each row shows both the app's label and its package name.
        assertTrue(search(second, "Beta Player") != null && search(second, BETA) != null);
        assertTrue(search(list.getChildAt(0), "alpha music") != null);

        second.performClick();
        // The tap launches the app's Main activity and finishes the sheet.
        Intent launched = shadowOf(sheet).getNextStartedActivity();
        assertEquals(new ComponentName(BETA, BETA + ".Main"), launched.getComponent());
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void aTapOutsideTheSheetFinishesIt() {
        LaunchMusicAppsActivity sheet = Robolectric.buildActivity(LaunchMusicAppsActivity.class).setup().get();
        View card = ((ViewGroup) sheet.findViewById(R.id.launch_music_bottom_sheet_layout)).getChildAt(0);
        // A click on the sheet's own card does not finish it; only a click outside does.
        card.performClick();
        assertTrue(!sheet.isFinishing());
        ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertTrue(sheet.isFinishing());
        // Closing with a tap outside starts no activity.
        assertNull(shadowOf(sheet).getNextStartedActivity());
    }

    @Test
    public void withPlayerKnownItsLaunchIntentStartsDirectly() {
        PlayerViewModel model = ViewModelHolder.INSTANCE.getViewModel();
        // Playing with a known source package switches the card's button to the open-player text.
        model.isPlaying.setValue(true);
        model.sourcePackage.setValue(ALPHA);
        Activity main = clickOnMainScreen(R.string.main_playing_button_open_player);
        Intent launched = shadowOf(main).getNextStartedActivity();
        assertEquals(new ComponentName(ALPHA, ALPHA + ".Main"), launched.getComponent());
        assertTrue((launched.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
