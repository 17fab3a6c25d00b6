/*
 * Checks the rules the main screen follows. Taps on the version label count toward debug mode: the
 * second tap onward shows a countdown toast, and the sixth tap turns the mode on. Turning it on
 * sets the shared view model, saves it in the "v0" preferences and shows the Send logs card. A tap
 * older than two seconds drops out of the count. The setup card hides each step once it is done,
 * re-checked on resume, and hides itself once the wallpaper is set.
 */
package com.raldefen.lwp.music.apple.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.view.View;

import com.raldefen.lwp.music.apple.activity.LiveWallpaperActivity;
import com.raldefen.lwp.music.apple.manager.ViewModelHolder;
import com.raldefen.lwp.music.apple.service.LiveWallpaperService;
import com.raldefen.lwp.music.apple.service.NotificationPeekService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.raldefen.lwp.music.apple.fragment.MainScreenSteps.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The rules the main screen's jobs rest on: the six-tap window and the setup card's visibility. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenRulesTest {
    /**
     * The version label's text, which is what the taps target.
     */
    private static final String VERSION = "0.9.1.0 (2942)-1-PUB FULL";

    @After
    public void settle() {
        idle();
    }

    @Test
    public void sixFastTapsCountDownThenToggleDebugMode() {
        Activity activity = start().get();
        List<String> toasts = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            click(activity, VERSION);
            // The first tap shows no toast, so a count of zero is recorded as null. After that,
            // toast() returns the latest text.
            toasts.add(ShadowToast.shownToastCount() == 0 ? null : toast());
        }
        // After tap n (2 to 5) the toast asks for 6 − n more taps; tap 2 gives 4 and tap 5 gives
        // 1.
        assertEquals(Arrays.asList(null, "Tap 4 more times to enable debug mode", "Tap 3 more times to enable debug mode",
                "Tap 2 more times to enable debug mode", "Tap 1 more times to enable debug mode", "Debug mode enabled"), toasts);
        assertEquals(true, ViewModelHolder.INSTANCE.getViewModel().enableDebugMode.getValue());
        // Mode 0 is MODE_PRIVATE; a default of false means only a saved true passes.
        assertEquals(true, activity.getSharedPreferences("v0", 0).getBoolean("enableDebugMode", false));
        // card() walks up from the Send logs label to the MaterialCardView that holds it.
        assertEquals(View.VISIBLE, card(find(activity, "Send logs")).getVisibility());
    }

    @Test
    public void aTapMoreThanTwoSecondsOldLeavesTheWindow() throws InterruptedException {
        Activity activity = start().get();
        click(activity, VERSION);
        // 2100 ms is just over the two-second window, so the first tap falls out. The next five
        // then count as five, leaving one more to go.
        Thread.sleep(2100);
        for (int i = 0; i < 5; i++) click(activity, VERSION);
        assertEquals("Tap 1 more times to enable debug mode", toast());
        assertEquals(false, ViewModelHolder.INSTANCE.getViewModel().enableDebugMode.getValue());
        // Debug mode stays off, so the Send logs card stays hidden.
        assertEquals(View.GONE, card(find(activity, "Send logs")).getVisibility());
    }

    /** The setup card lists the steps still to do and goes once all are done; audio access is offered only to a licensed copy. */
    @Test
    public void setupCardShowsTheStepsLeft() throws Exception {
        // The controller is kept so the test can pause and resume to trigger the re-check.
        ActivityController<LiveWallpaperActivity> controller = start();
        Activity activity = controller.get();
        View setup = card(find(activity, "Set live wallpaper"));
        assertEquals(View.VISIBLE, setup.getVisibility());
        assertEquals(View.VISIBLE, find(activity, "Allow notification access").getVisibility());
        // At start the licence is refused, so the audio step stays hidden even though it is not
        // done.
        assertEquals(View.GONE, find(activity, "Allow audio access").getVisibility());

        shadowOf(activity.getSystemService(NotificationManager.class))
                .setNotificationListenerAccessGranted(new ComponentName(activity, NotificationPeekService.class), true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        // Grants are only re-checked on resume, so the visibility does not change until this pause
        // and resume.
        controller.pause().resume();
        idle();
        assertEquals(View.GONE, find(activity, "Allow notification access").getVisibility());
        // The wallpaper step is still pending, so both it and the card stay visible.
        assertEquals(View.VISIBLE, find(activity, "Set live wallpaper").getVisibility());
        assertEquals(View.VISIBLE, setup.getVisibility());

        // The system's wallpaper picker sets it, holding this permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        activity.getSystemService(WallpaperManager.class).setWallpaperComponent(new ComponentName(activity, LiveWallpaperService.class));
        controller.pause().resume();
        idle();
        // With the service as the current wallpaper and the other steps done, the next resume
        // hides the whole card.
        assertEquals(View.GONE, setup.getVisibility());
    }
}
