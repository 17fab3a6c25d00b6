/*
 * Checks two stages of screen recording on a fixed 411×891dp xhdpi screen with native graphics.
 * Tapping record on the main screen's experimental card and confirming its dialog starts
 * ScreenRecordActivity with a "useMic" extra. ScreenRecordActivity then asks for a capture result.
 * It finishes on a refusal; on approval it starts ScreenRecordForegroundService with the display
 * size, the card's screen rectangle and the capture result. The second test also draws
 * TransparentHoleView into a bitmap and reads its pixels to check where the dim layer is cut
 * clear.
 */
package com.raldefen.lwp.music.apple.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.raldefen.lwp.music.apple.R;
import com.raldefen.lwp.music.apple.manager.ViewModelHolder;
import com.raldefen.lwp.music.apple.service.ScreenRecordForegroundService;
import com.raldefen.lwp.music.apple.view.TransparentHoleView;
import com.raldefen.lwp.music.apple.viewmodel.PlayerViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static com.raldefen.lwp.music.apple.fragment.MainScreenSteps.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 10: record from the experimental card, the recorder screen's hole and what it binds the
 * recording service with.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class ScreenRecordActivityTest {
    /**
     * The application Robolectric builds for each test. Its shadow holds the granted permissions
     * and records the services started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void recordOnExperimentalCardOpensTheRecorderWithTheChosenAudioSource() {
        // Granted before the activity starts, so the flow below runs with audio access already
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        LiveWallpaperActivity activity = Robolectric.buildActivity(LiveWallpaperActivity.class).setup().get();
        // The view model held by ViewModelHolder is shared with the activity. The flags are set on
        // it before the card is searched, because the assertion below expects the record button to
        // be shown in this state.
        PlayerViewModel model = ViewModelHolder.INSTANCE.getViewModel();
        model.isPlaying.setValue(true);
        model.isEngineOnline.setValue(true);
        // Delivers the LiveData values so their observers update the card before it is searched.
        shadowOf(getMainLooper()).idle();

        View record = find(activity.getWindow().getDecorView(), app.getString(R.string.main_experimental_button_record));
        assertTrue(record.isShown());
        record.performClick();
        shadowOf(getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive dialog button is what leads to the recorder start. The start is read back
        // from the shadow's queue.
        shadowOf(getMainLooper()).idle();

        // With false as the fallback, a missing "useMic" extra fails the check instead of passing.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScreenRecordActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("useMic", false));
    }

    @Test
    public void recorderCutsTheCardOutOfTheDimmedScreenAndBindsTheServiceWithItOnApproval() {
        // One launch intent is shared by the refused build and the approved build.
        Intent launch = new Intent(app, ScreenRecordActivity.class).putExtra("useMic", true);
        // A refused capture closes the screen without binding.
        ScreenRecordActivity refused = Robolectric.buildActivity(ScreenRecordActivity.class, launch).setup().get();
        // During setup the activity asks for a result, and getNextStartedActivityForResult pops
        // that request. Answering RESULT_CANCELED with null data must finish the screen.
        shadowOf(refused).receiveResult(shadowOf(refused).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(refused.isFinishing());
        assertNull(shadowOf(app).getNextStartedService());

        // A second instance for the approved path; the refused one has already finished.
        ScreenRecordActivity activity = Robolectric.buildActivity(ScreenRecordActivity.class, launch).setup().get();
        shadowOf(getMainLooper()).idle();
        View card = activity.findViewById(R.id.transparent_hole);
        View hole = activity.findViewById(R.id.transparent_hole_view);
        int[] at = new int[2];
        card.getLocationOnScreen(at);
        // Left, top, right, bottom in screen pixels, the order "cutRect" must match. For example,
        // a card at (20, 300) sized 782×400 gives {20, 300, 802, 700}.
        int[] cardRect = {at[0], at[1], at[0] + card.getWidth(), at[1] + card.getHeight()};

        assertTrue(find(activity.getWindow().getDecorView(), "0 / 8").isShown()); // elapsed / total seconds
        // The dim layer is clear over the card and dark elsewhere.
        Bitmap dim = Bitmap.createBitmap(hole.getWidth(), hole.getHeight(), Bitmap.Config.ARGB_8888);
        hole.draw(new Canvas(dim));
        int[] holeAt = new int[2];
        hole.getLocationOnScreen(holeAt);
        // The card's centre is moved into the hole view's own coordinates by subtracting the
        // hole's screen origin. Alpha 0 there means the dim is fully cut away.
        assertEquals(0, Color.alpha(dim.getPixel((cardRect[0] + cardRect[2]) / 2 - holeAt[0], (cardRect[1] + cardRect[3]) / 2 - holeAt[1])));
        // Four pixels up and left of the card's top-left corner lies just outside the cut, so that
        // pixel must hold the semiTransparent colour exactly.
        assertEquals(app.getColor(R.color.semiTransparent), dim.getPixel(cardRect[0] - holeAt[0] - 4, cardRect[1] - holeAt[1] - 4));

        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        Intent data = new Intent();
        // receiveResult delivers straight to the activity's result handler, so the service start
        // is recorded without idling.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, data);

        Intent bound = shadowOf(app).getNextStartedService();
        DisplayMetrics metrics = new DisplayMetrics();
        // Real metrics cover the whole display, not just the app window, and the service extras
        // must carry those values.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        assertEquals(ScreenRecordForegroundService.class.getName(), bound.getComponent().getClassName());
        assertEquals(metrics.widthPixels, bound.getIntExtra("width", 0));
        assertEquals(metrics.heightPixels, bound.getIntExtra("height", 0));
        assertEquals(metrics.densityDpi, bound.getIntExtra("density", 0));
        assertArrayEquals(cardRect, bound.getIntArrayExtra("cutRect"));
        // Eight seconds, matching the total shown in "0 / 8".
        assertEquals(8, bound.getIntExtra("recordSeconds", 0));
        assertTrue(bound.getBooleanExtra("useMic", false));
        assertEquals(Activity.RESULT_OK, bound.getIntExtra("resultCode", 0));
        // The very Intent object handed back with the result, not just an equal one.
        assertSame(data, bound.getParcelableExtra("data"));
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        // (Not idled further: Robolectric would connect it with a null binder.)

        // A cut view set after layout moves the hole to it.
        View time = find(activity.getWindow().getDecorView(), "0 / 8");
        ((TransparentHoleView) hole).setCutView(time);
        // The same array is reused for the time label's screen position.
        time.getLocationOnScreen(at);
        // Cleared first, so pixels left over from the first draw (clear over the card) cannot pass
        // the check below.
        dim.eraseColor(Color.TRANSPARENT);
        hole.draw(new Canvas(dim));
        assertEquals(0, Color.alpha(dim.getPixel(at[0] + time.getWidth() / 2 - holeAt[0], at[1] + time.getHeight() / 2 - holeAt[1])));
    }
}
