/*
 * Drives the config card's settings and checks each key three ways: what lands in the "v0"
 * SharedPreferences, what a freshly built PlayerViewModel reads back, and what PlayerController's
 * setters left in BlurPlayer's fields, read by reflection. A dynamic proxy stands in for Gdx.app
 * so that work posted to the player runs inline on the test thread. restored() builds a new view
 * model and idles so its loaded values are delivered before they are read.
 */
package com.raldefen.lwp.music.apple.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.lifecycle.LiveData;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.google.android.material.slider.Slider;
import com.raldefen.lwp.music.apple.manager.PlayerController;
import com.raldefen.lwp.music.apple.manager.ViewModelHolder;
import com.raldefen.lwp.music.apple.player.BlurPlayer;
import com.raldefen.lwp.music.apple.viewmodel.PlayerViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.raldefen.lwp.music.apple.fragment.MainScreenSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Settings changed on the config card are saved in the "v0" preferences under PlayerViewModel's keys, come back in a
 * new PlayerViewModel and reach the player through PlayerController's setters.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenSettingsTest {
    /**
     * The player instance that PlayerController's setters write to; fetched fresh for each test.
     */
    private BlurPlayer player;

    @Before
    public void startPlayer() {
        // The wallpaper engine's GL thread, running what is posted at once; the album texture upload needs libGDX's
        // native library, which tests do not load.
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class[]{Application.class},
                (proxy, method, args) -> {
                    // Only postRunnable does anything, by running the task at once. Every other
                    // method returns null, and any method with a primitive return type would throw
                    // NullPointerException through the proxy.
                    if (method.getName().equals("postRunnable")) {
                        try {
                            ((Runnable) args[0]).run();
                        } catch (UnsatisfiedLinkError textureUpload) {
                            // skipped
                        }
                    }
                    // toString gets a non-null answer so the proxy can be printed.
                    return method.getName().equals("toString") ? "app" : null;
                });
        // Fetched after Gdx.app is set, so anything the player posts from here on runs inline.
        player = PlayerController.INSTANCE.getOrCreatePlayer();
    }

    @After
    public void stopPlayer() {
        idle();
        // Cleared so no later test runs against this proxy.
        Gdx.app = null;
    }

    @Test
    public void settingsOnTheCardAreSavedRestoredAndReachThePlayer() throws Exception {
        Activity activity = start().get();
        click(activity, "Custom graphics");
        // after() returns the Slider in the Brightness label's group. Setting its value fires the
        // listener that updates the model.
        after(activity, "Brightness", Slider.class).setValue(0.4f);
        idle();
        // The player gets the slider value scaled by 0.05, so 0.4 becomes 0.02.
        assertEquals(0.05f * 0.4f, (float) played("brightnessOffset"), 1e-6f);
        click(activity, "Share wallpaper colours with the system");
        click(activity, "Performance mode");
        click(activity, "Debug mode");

        // A snapshot taken before the new view model starts, so the restore cannot change what is
        // compared.
        Map<String, ?> saved = saved();
        List<String> rewritten = new ArrayList<>();
        SharedPreferences.OnSharedPreferenceChangeListener listener = (prefs, key) -> rewritten.add(key);
        // Registered before restored(), so every key the new model writes while starting is
        // recorded.
        RuntimeEnvironment.getApplication().getSharedPreferences("v0", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(listener);
        PlayerViewModel restored = restored();
        // A start writes no default over a stored setting, not even for a moment.
        assertFalse(rewritten.contains("enableGraphicsOverride"));
        // The key spellings are exact. Note "enableWallpaperColorAPI" below, spelled differently
        // from the field name.
        assertKept(saved, restored.enableGraphicsOverride, "enableGraphicsOverride", true);
        assertKept(saved, restored.brightnessOffset, "brightnessOffset", 0.4f);
        assertKept(saved, restored.enableWallpaperColorApi, "enableWallpaperColorAPI", true);
        assertKept(saved, restored.enablePerformanceMode, "enablePerformanceMode", true);
        assertKept(saved, restored.enableDebugMode, "enableDebugMode", true);
        // With the system's wallpaper colours the player gets no brightness offset.
        assertEquals(0f, played("brightnessOffset"));
        // Performance mode shows up as preComputeEnabled and debug mode as profilingEnabled.
        assertEquals(true, played("preComputeEnabled"));
        assertEquals(true, played("profilingEnabled"));
    }

    /** Locked on the card while the licence is refused: set here as the card's views set them. */
    @Test
    public void lockedSettingsAreSavedRestoredAndReachThePlayer() throws Exception {
        Activity activity = start().get();
        // The hidden toggle shows these settings are locked on the card, so the model is set
        // directly below.
        assertEquals(View.GONE, find(activity, "Keep the last wallpaper").getVisibility());
        PlayerViewModel settings = ViewModelHolder.INSTANCE.getViewModel();
        settings.enableLiveBeats.setValue(true);
        // Strength and noise scale go through the model's setters; the other values use setValue.
        settings.setLiveBeatsStrength(0.7f);
        settings.setNoiseScale(0.25f);
        settings.noiseSpeedMin.setValue(0.1f);
        settings.noiseSpeedMax.setValue(0.9f);
        settings.enablePreserveState.setValue(true);
        settings.preserveStateAfterRestart.setValue(true);
        settings.preserveStateAfterPause.setValue(false);
        // Delivers the posted values so the observers save them and push them to the player.
        idle();

        Map<String, ?> saved = saved();
        PlayerViewModel restored = restored();
        assertKept(saved, restored.enableLiveBeats, "enableLiveBeats", true);
        assertKept(saved, restored.liveBeatsStrength, "liveBeatsStrength", 0.7f);
        assertKept(saved, restored.noiseScale, "noiseScale", 0.25f);
        assertKept(saved, restored.noiseSpeedMin, "noiseSpeedMin", 0.1f);
        assertKept(saved, restored.noiseSpeedMax, "noiseSpeedMax", 0.9f);
        assertKept(saved, restored.enablePreserveState, "enablePreserveState", true);
        assertKept(saved, restored.preserveStateAfterRestart, "preserveStateAfterRestart", true);
        assertKept(saved, restored.preserveStateAfterPause, "preserveStateAfterPause", false);
        // The live beats strength lands in the player as intensity.
        assertEquals(0.7f, played("intensity"));
        // scale = 0.4 + noiseScale × 1.2, so 0.25 gives 0.7.
        assertEquals(0.4f + 0.25f * 1.2f, (float) played("scale"), 1e-6f);
        // The minimum speed lands as beatRateOff and the maximum as beatRateOn.
        assertEquals(0.1f, played("beatRateOff"));
        assertEquals(0.9f, played("beatRateOn"));
    }

    /** What a first start holds, and writes, under each key. */
    @Test
    public void aFirstStartHoldsAndSavesTheDefaults() {
        // No activity is started. Robolectric gives each test empty preferences, so the new model
        // alone must write every default shown below.
        PlayerViewModel fresh = restored();
        Map<String, ?> saved = saved();
        assertKept(saved, fresh.enableLiveBeats, "enableLiveBeats", false);
        assertKept(saved, fresh.liveBeatsStrength, "liveBeatsStrength", 0.5f);
        assertKept(saved, fresh.noiseScale, "noiseScale", 0.8f);
        assertKept(saved, fresh.noiseSpeedMin, "noiseSpeedMin", 0.05f);
        assertKept(saved, fresh.noiseSpeedMax, "noiseSpeedMax", 0.5f);
        assertKept(saved, fresh.brightnessOffset, "brightnessOffset", 0f);
        assertKept(saved, fresh.enableGraphicsOverride, "enableGraphicsOverride", false);
        assertKept(saved, fresh.enableWallpaperColorApi, "enableWallpaperColorAPI", false);
        assertKept(saved, fresh.enablePerformanceMode, "enablePerformanceMode", false);
        assertKept(saved, fresh.enableDebugMode, "enableDebugMode", false);
        assertKept(saved, fresh.enablePreserveState, "enablePreserveState", false);
        assertKept(saved, fresh.preserveStateAfterRestart, "preserveStateAfterRestart", false);
        assertKept(saved, fresh.preserveStateAfterPause, "preserveStateAfterPause", true);
        assertKept(saved, fresh.defaultAlbumArtId, "defaultAlbumArtID", "monochrome");
        // Full access defaults to true on a first start.
        assertKept(saved, fresh.fullFlavourAccess, "fullFlavourAccess", true);
    }

    /**
     * The messages name the key and whether the saved or the restored side differs. Values must be
     * passed in their stored boxed type (0.4f, not 0.4), because a Float never equals a Double.
     */
    private static void assertKept(Map<String, ?> saved, LiveData<?> restored, String key, Object value) {
        assertEquals("saved " + key, value, saved.get(key));
        assertEquals("restored " + key, value, restored.getValue());
    }

    private static Map<String, ?> saved() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("v0", Context.MODE_PRIVATE).getAll();
    }

    private static PlayerViewModel restored() {
        // The constructor reads the preferences; idling delivers what it posted before the values
        // are read.
        PlayerViewModel viewModel = new PlayerViewModel();
        idle();
        return viewModel;
    }

    /** The value PlayerController's setter left in the player. */
    private Object played(String field) {
        // Reads the private field by its name, so renaming a field in BlurPlayer fails here at run
        // time.
        return ReflectionHelpers.getField(player, field);
    }
}
