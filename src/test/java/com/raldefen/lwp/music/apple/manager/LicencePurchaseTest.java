/*
 * Checks licence handling through the shared PlayerViewModel. At start the check ends refused:
 * fullFlavourAccess is cleared, the refusal is saved in "v0", and full features hide behind the
 * Unverified copy card. Other tests cover a re-check from the card, an answer dropped after the
 * activity is destroyed, the Buy button and the limit dialog showing the billing-unavailable
 * snackbar, and how each LicenseCheckerCallback answer maps onto access. PlayerProbe is reset
 * after each test.
 */
package com.raldefen.lwp.music.apple.manager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.raldefen.lwp.music.apple.activity.LiveWallpaperActivity;
import com.raldefen.lwp.music.apple.fragment.MainScreenSteps;
import com.raldefen.lwp.music.apple.viewmodel.PlayerViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.*;
import static com.raldefen.lwp.music.apple.fragment.MainScreenSteps.idle;
import static com.raldefen.lwp.music.apple.fragment.MainScreenSteps.search;

/** Issue 11: the licence check at start and from the card, the buy button, the free version's limit dialog. */
@RunWith(RobolectricTestRunner.class)
public class LicencePurchaseTest {
    /**
     * The snackbar text shown when billing cannot be reached.
     */
    private static final String BILLING_NOT_AVAILABLE = "Purchases are not available on this device";

    /**
     * The instance is held by the ViewModelHolder singleton, so its values carry over between
     * tests unless a test sets them.
     */
    private final PlayerViewModel model = ViewModelHolder.INSTANCE.getViewModel();
    /**
     * Set by start() so a test can drive the lifecycle.
     */
    private ActivityController<LiveWallpaperActivity> controller;

    @After
    public void tearDown() {
        PlayerProbe.reset();
    }

    private Activity start() {
        controller = MainScreenSteps.start();
        return controller.get();
    }

    private static View view(Activity activity, String text) {
        // Returns null when no view matches, so callers can test for absence.
        return search(activity.getWindow().getDecorView(), text);
    }

    /**
     * With a default of true, only a stored refusal reads as false.
     */
    private static boolean savedFullAccess() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("v0", Context.MODE_PRIVATE)
                .getBoolean("fullFlavourAccess", true);
    }

    @Test
    public void theStartIsRefusedAndLocksTheFullFeatures() {
        Activity activity = start();

        assertFalse(model.fullFlavourAccess.getValue());
        assertFalse(model.canAccessAllFeature.getValue());
        assertFalse(savedFullAccess());
        assertTrue(view(activity, "Unverified copy").isShown());
        assertEquals(View.GONE, view(activity, "Live beats (needs audio access)").getVisibility());
        assertEquals(View.GONE, view(activity, "Keep the last wallpaper").getVisibility());
        // The declared permissions the licence check and the network rely on, read through
        // PlayerProbe.
        assertTrue(PlayerProbe.declaredPermissions().containsAll(Arrays.asList("com.android.vending.CHECK_LICENSE", "android.permission.INTERNET")));
    }

    @Test
    public void aRestartStaysRefused() {
        start();
        controller.pause().stop().destroy();

        // A new process restores the saved refusal before any licence answer.
        PlayerViewModel restarted = new PlayerViewModel();
        idle();
        assertFalse(restarted.fullFlavourAccess.getValue());
        assertFalse(restarted.canAccessAllFeature.getValue());

        // A second activity start shows the unverified card again from the restored state.
        assertTrue(view(start(), "Unverified copy").isShown());
    }

    @Test
    public void checkingAgainFromTheCardEndsRefusedAndSwitchesRenderingOff() {
        Activity activity = start();
        PlayerProbe probe = new PlayerProbe();

        // Counted before the click, so a higher count afterwards proves a new check ran.
        long refusals = refusals();
        view(activity, "Check purchase").performClick();
        idle();

        assertTrue("the licence is checked again", refusals() > refusals);
        assertFalse(model.fullFlavourAccess.getValue());
        assertTrue(view(activity, "Unverified copy").isShown());
        // The probe reads the player's renderEnabled after the refused re-check.
        assertEquals(Boolean.FALSE, probe.runAndGet("renderEnabled"));
    }

    @Test
    public void destroyingTheActivityDropsAPendingAnswer() {
        // Access is set true, then the activity is created and destroyed without resuming. A
        // licence answer arriving afterwards must not reach the model.
        model.fullFlavourAccess.setValue(true);
        Robolectric.buildActivity(LiveWallpaperActivity.class).create().destroy();
        idle();

        assertTrue(model.fullFlavourAccess.getValue());
    }

    @Test
    public void buyingWithoutTheBillingServiceShowsTheSnackbar() {
        Activity activity = start();
        view(activity, "Buy").performClick();
        idle();

        assertNotNull(view(activity, BILLING_NOT_AVAILABLE));
    }

    private AlertDialog openLimitDialog(Activity activity) {
        view(activity, "Free version limit").performClick();
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theLimitDialogOffersSyncOnceTheHourHasPassed() {
        Activity activity = start();
        // One hour plus one millisecond ago (3 600 001 ms), just outside the hour, so sync is
        // offered.
        model.manualSyncTimestamp.setValue(System.currentTimeMillis() - 3_600_001L);
        AlertDialog dialog = openLimitDialog(activity);

        assertNotNull(search(dialog.getWindow().getDecorView(), "Free version limit"));
        long before = System.currentTimeMillis();
        // The neutral button syncs and stamps a new time no earlier than before.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();

        assertTrue(model.manualSyncTimestamp.getValue() >= before);
    }

    @Test
    public void withinTheHourTheLimitDialogOffersOnlyTheBuy() {
        Activity activity = start();
        // Stamped now, so the dialog's title changes and the sync button is not visible.
        model.manualSyncTimestamp.setValue(System.currentTimeMillis());
        AlertDialog dialog = openLimitDialog(activity);

        assertNotNull(search(dialog.getWindow().getDecorView(), "Free version limit in force"));
        // Either GONE or INVISIBLE passes.
        assertNotEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        // The positive button buys, which ends at the same billing snackbar.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertNotNull(view(activity, BILLING_NOT_AVAILABLE));
    }

    /** How many log lines tell of a licence refusal (each log adapter the app has added writes one). */
    private static long refusals() {
        // Matched on the message alone, so every adapter's copy of the line is counted.
        return ShadowLog.getLogs().stream().filter(l -> l.msg.contains("Billing: dontAllow")).count();
    }

    /**
     * Runs the answer, idles so the posted value lands, then reports access.
     */
    private boolean afterAnswer(Runnable answer) {
        answer.run();
        idle();
        return model.fullFlavourAccess.getValue();
    }

    @Test
    public void theLicenceAnswerRules() {
        // The callback is read reflectively from the BillingManager singleton and called directly,
        // without the licensing service.
        LicenseCheckerCallback callback = ReflectionHelpers.getField(BillingManager.INSTANCE, "licenseCheckerCallback");

        // Order matters, since each answer starts from the access left by the one before. 561
        // (NOT_LICENSED) revokes, allow grants, and an application error keeps the grant. After a
        // second revoke, 291 (RETRY) leaves access true.
        assertFalse("NOT_LICENSED refuses", afterAnswer(() -> callback.dontAllow(561)));
        assertTrue("allow grants", afterAnswer(() -> callback.allow(256)));
        assertTrue("an application error changes nothing", afterAnswer(() -> callback.applicationError(3)));
        assertFalse(afterAnswer(() -> callback.dontAllow(561)));
        assertTrue("any other refusal (RETRY) keeps access: the app's policy", afterAnswer(() -> callback.dontAllow(291)));
    }
}
