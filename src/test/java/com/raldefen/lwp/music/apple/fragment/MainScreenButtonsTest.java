/*
 * Taps each card button on the main screen by its visible text, through MainScreenSteps, and
 * checks what follows: the started intent, a toast, a dialog, a permission request or a component
 * state. Each test starts a fresh LiveWallpaperActivity. Started intents are popped from the
 * shadow's queue in order, so each nextStarted call reads the intent from the click just made. The
 * @After idle drains the main looper before the next test shares the view model.
 */
package com.raldefen.lwp.music.apple.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.raldefen.lwp.music.apple.service.NotificationPeekService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static com.raldefen.lwp.music.apple.fragment.MainScreenSteps.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each card button on the main screen, tapped as the app shows it, and what it gives. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenButtonsTest {
    /**
     * The app's package name. It builds the expected store link, the settings fragment key and the
     * FileProvider authority.
     */
    private static final String PACKAGE = "com.raldefen.lwp.music.apple";

    @After
    public void settle() {
        idle();
    }

    @Test
    public void unverifiedCopyCard() {
        Activity activity = start().get();
        click(activity, "Google Play");
        // The store page is opened with ACTION_VIEW on the package's details link.
        assertView(nextStarted(activity), "https://play.google.com/store/apps/details?id=" + PACKAGE);
        click(activity, "Contact support");
        assertSupportEmail(nextStarted(activity));
    }

    @Test
    public void setupCard() {
        Activity activity = start().get();
        click(activity, "Allow notification access");
        assertEquals("Allow notification access for Music Live Wallpaper", toast());
        Intent access = nextStarted(activity);
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", access.getAction());
        // The extra holds the listener's flattened component name, in the form "package/class".
        assertEquals(PACKAGE + "/" + NotificationPeekService.class.getName(), access.getStringExtra(":settings:fragment_args_key"));

        // Hidden while the licence is refused; its handler still asks with the rationale first.
        String[] audio = {Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO};
        // With a rationale due for RECORD_AUDIO, the handler must show the explanation dialog
        // before it requests anything.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        click(activity, "Allow audio access");
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        // find asserts that the rationale text is present in the dialog; its return value is not
        // needed.
        find(rationale.getWindow().getDecorView(), activity.getString(com.raldefen.lwp.music.apple.R.string.label_audio_permission_rationale));
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The order matters: MODIFY_AUDIO_SETTINGS is requested first, then RECORD_AUDIO.
        assertArrayEquals(audio, request.requestedPermissions);
    }

    @Test
    public void wallpaperCardButtons() {
        Activity activity = start().get();
        click(activity, "Performance mode");
        assertEquals("Performance mode enabled", toast());
        // The same button tapped twice toggles the mode back off, and each toast reports the new
        // state.
        click(activity, "Performance mode");
        assertEquals("Performance mode disabled", toast());
    }

    @Test
    public void helpCard() {
        Activity activity = start().get();
        click(activity, "Troubleshooting");
        assertView(nextStarted(activity), "https://wallpaper-app.example/troubleshoot");
        // The component is read back after the restart and must end up explicitly enabled, not in
        // the default state.
        ComponentName listener = new ComponentName(activity, NotificationPeekService.class);
        click(activity, "Restart notification listener");
        assertEquals("Notification listener restarted", toast());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                activity.getPackageManager().getComponentEnabledSetting(listener));
    }

    @Test
    public void aboutCard() {
        Activity activity = start().get();
        click(activity, "Feedback");
        AlertDialog feedback = (AlertDialog) ShadowDialog.getLatestDialog();
        find(feedback.getWindow().getDecorView(), "Feedback");
        // Item order is fixed: position 0 writes an email and position 1 leaves a rating.
        assertEquals("Write an email", feedback.getListView().getAdapter().getItem(0).toString());
        assertEquals("Leave a rating", feedback.getListView().getAdapter().getItem(1).toString());
        // A null view, position 0 and id 0 are enough to fire the list's item handler for the
        // email choice.
        feedback.getListView().performItemClick(null, 0, 0);
        assertSupportEmail(nextStarted(activity));

        click(activity, "More apps");
        assertView(nextStarted(activity), "https://play.google.com/store/apps/dev?id=DEVELOPER_ID");

        click(activity, "Translate");
        Dialog translations = ShadowDialog.getLatestDialog();
        // These buttons live in the dialog's own window, so the search starts from its decor view,
        // not the activity's.
        click(translations.getWindow().getDecorView(), "Thanks to all translators");
        assertEquals("Translators, you are awesome!", toast());
        click(translations.getWindow().getDecorView(), "Help translate");
        assertView(nextStarted(activity), "https://crowdin.com/project/example");
    }

    @Test
    public void debugCardSendsTheLogs() {
        Activity activity = start().get();
        View version = find(activity, "0.9.1.0 (2942)-1-PUB FULL");
        // Six taps in quick succession turn on debug mode, which shows the card holding "Send
        // logs". The first tap happened on the find above without a click, so all six clicks come
        // from this loop.
        for (int i = 0; i < 6; i++) click(version, "0.9.1.0 (2942)-1-PUB FULL");
        click(activity, "Send logs");
        assertEquals("Select an email app to send the logs", toast());
        // nextStarted returns a chooser, and the actual send intent is nested in its EXTRA_INTENT.
        Intent send = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertArrayEquals(new String[]{"support@example.com"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The log file under the cache directory is shared through the app's FileProvider
        // authority.
        assertEquals(Uri.parse("content://" + PACKAGE + ".fileprovider/cache/app_logs.txt"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The read grant lets the chosen email app open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(new File(activity.getCacheDir(), "app_logs.txt").isFile());
    }

    private static void assertView(Intent intent, String uri) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    /**
     * Expects a chooser wrapping an ACTION_SENDTO mailto intent. The scheme-specific part of a
     * mailto URI is the address itself.
     */
    private static void assertSupportEmail(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertEquals("support@example.com", email.getData().getSchemeSpecificPart());
    }
}
