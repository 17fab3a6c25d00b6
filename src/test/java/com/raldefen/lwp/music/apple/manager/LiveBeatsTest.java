/*
 * Drives the live-beats option end to end under Robolectric: a checkbox on the main screen sets a
 * flag in the shared player view model, AudioVisualizer then holds an Android Visualizer, and each
 * capture it gets is posted toward the libGDX render thread, where PlayerProbe runs it and reads
 * the player's spectrum bars. The shadow below gives that Visualizer a device's capture range so
 * it can be configured at all. Each test builds the screen with or without audio permissions, and
 * tearDown clears the player, Gdx.app and the visualizer so no test sees another's.
 */
package com.raldefen.lwp.music.apple.manager;

import android.Manifest;
import android.app.Activity;
import android.media.audiofx.Visualizer;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.raldefen.lwp.music.apple.fragment.MainScreenSteps;
import com.raldefen.lwp.music.apple.viewmodel.PanelViewModel;
import com.raldefen.lwp.music.apple.viewmodel.PlayerViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVisualizer;

import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static com.raldefen.lwp.music.apple.fragment.MainScreenSteps.search;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: live beats, from the config card's checkbox through AudioVisualizer to the player's bars. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LiveBeatsTest.DeviceVisualizer.class)
public class LiveBeatsTest {

    /** Robolectric's Visualizer with a device's capture limits (its own answers 0 and null). */
    @Implements(Visualizer.class)
    public static class DeviceVisualizer extends ShadowVisualizer {
        /**
         * The low end, 128, is the capture size the first test expects the enabled visualizer to
         * use.
         */
        @Implementation
        protected static int[] getCaptureSizeRange() { return new int[]{128, 1024}; }

        @Implementation
        protected static int getMaxCaptureRate() { return 20000; }
    }

    /**
     * The same view model instance the screen writes to, so the checkbox's effect can be read here
     * without going through views.
     */
    private final PlayerViewModel model = ViewModelHolder.INSTANCE.getViewModel();
    private Activity activity;

    @After
    public void tearDown() {
        PlayerProbe.reset();
    }

    private void start(boolean audioGranted) {
        // Grants must come before the screen is built, because the label the tests search for
        // differs: "Live beats" with audio access, "Live beats (needs audio access)" without.
        if (audioGranted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        }
        activity = MainScreenSteps.start().get();
    }

    /**
     * The cast assumes the view carrying that label is the CheckBox itself.
     */
    private CheckBox liveBeatsBox(String label) {
        return (CheckBox) search(activity.getWindow().getDecorView(), label);
    }

    @Test
    public void liveBeatsOnTheConfigCardSendCapturedAudioToThePlayer() {
        start(true);
        PlayerProbe probe = new PlayerProbe();
        CheckBox box = liveBeatsBox("Live beats");

        box.setChecked(true);
        // Runs what the checkbox change queued on the main looper, so the flag and the visualizer
        // are settled before they are read.
        shadowOf(getMainLooper()).idle();
        // Read only after idling, since the visualizer exists only once live beats are on with
        // permission, as the second test shows by getting null without it.
        Visualizer visualizer = AudioVisualizer.INSTANCE.getVisualizer();
        assertTrue(model.enableLiveBeats.getValue());
        assertTrue(visualizer.getEnabled());
        assertEquals(128, visualizer.getCaptureSize());

        // Four quarters of the waveform, one bar each: full scale, silence, a little above the middle, full negative.
        ShadowVisualizer capture = shadowOf(visualizer);
        // From here on, triggerDataCapture hands this waveform to the visualizer's capture
        // listener.
        capture.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] waveform) {
                byte[] levels = {(byte) 255, (byte) 128, (byte) 140, 0};
                // Byte i takes level i*4/length: with the 128-byte capture, bytes 0 to 31 get 255,
                // 32 to 63 get 128, 64 to 95 get 140 and 96 to 127 get 0; for example i = 70 gives
                // 280/128 = 2, the level 140.
                for (int i = 0; i < waveform.length; i++) waveform[i] = levels[i * 4 / waveform.length];
                return Visualizer.SUCCESS;
            }
        });
        // Drops anything posted while enabling, so runAndGet below runs only the work this capture
        // posts.
        probe.posted.clear();
        capture.triggerDataCapture();
        double[] bars = (double[]) probe.runAndGet("spectrum");
        // One bar per quarter, in order; the third is 0.9375 to the sixth power, about 0.679, and
        // each value may differ by at most 1e-9.
        assertArrayEquals(new double[]{1, 0, Math.pow(0.9375, 6), 1}, bars, 1e-9);

        box.setChecked(false);
        shadowOf(getMainLooper()).idle();
        assertFalse(visualizer.getEnabled());
        // Cleared again so any post seen afterwards can only come from the capture below.
        probe.posted.clear();
        capture.triggerDataCapture();
        assertTrue("no capture reaches the player once live beats are off", probe.posted.isEmpty());
    }

    @Test
    public void withoutAudioPermissionNoVisualizerIsMade() {
        start(false);
        // Without the grant the screen shows the longer label, yet the box can still be ticked.
        liveBeatsBox("Live beats (needs audio access)").setChecked(true);
        shadowOf(getMainLooper()).idle();

        // The flag is set, but no Visualizer exists, because making one needs the audio
        // permissions.
        assertTrue(model.enableLiveBeats.getValue());
        assertNull(AudioVisualizer.INSTANCE.getVisualizer());
    }

    @Test
    public void audioPermissionIsAskedForAndTheCheckboxStaysLockedWhileTheLicenceIsRefused() {
        start(false);
        View button = search(activity.getWindow().getDecorView(), "Allow audio access");
        // Clicking makes the activity request permissions, which Robolectric records instead of
        // showing a dialog.
        button.performClick();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Both permissions, in exactly this order, in a single request.
        assertEquals(Arrays.asList(Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO),
                Arrays.asList(request.requestedPermissions));
        // The system cannot grant a permission the manifest does not declare, so every requested
        // one must appear there.
        assertTrue(PlayerProbe.declaredPermissions().containsAll(Arrays.asList(request.requestedPermissions)));

        // The grant is stored before the result is delivered, as the system does, and each 0 in
        // the results array is PackageManager.PERMISSION_GRANTED.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});
        shadowOf(getMainLooper()).idle();

        // The grant re-runs requestAudioPermissions, which refreshes the flag; the label follows it.
        assertTrue(model.isNotificationAccessGranted.getValue());
        CheckBox box = liveBeatsBox("Live beats");
        // Enabled only with permission and full access; the licence stand-in refuses, so it stays locked.
        assertFalse(model.canAccessAllFeature.getValue());
        // With the first fragment as owner, ViewModelProvider returns that fragment's existing
        // PanelViewModel rather than a new one.
        PanelViewModel panel = new ViewModelProvider(
                ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0)).get(PanelViewModel.class);
        assertFalse(panel.liveBeatsEnabled.getValue());
        assertFalse(box.isEnabled());
        // Locked means hidden as well: the box is both disabled and GONE.
        assertEquals(View.GONE, box.getVisibility());
    }
}
