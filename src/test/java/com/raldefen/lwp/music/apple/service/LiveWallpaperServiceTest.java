/*
 * Follows the wallpaper from the main screen's button to the service: the button's intent must
 * name LiveWallpaperService, the package manager must list that service as a wallpaper with valid
 * meta-data, and the system's calls are then made by hand. The engine's colours come from the
 * shared view model's bitmap under two flags, and isEngineOnline follows the player's creation and
 * the service's destruction.
 */
package com.raldefen.lwp.music.apple.service;

import android.app.WallpaperColors;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.service.wallpaper.WallpaperService;

import com.badlogic.gdx.Gdx;
import com.raldefen.lwp.music.apple.R;
import com.raldefen.lwp.music.apple.activity.LiveWallpaperActivity;
import com.raldefen.lwp.music.apple.manager.PlayerController;
import com.raldefen.lwp.music.apple.manager.ViewModelHolder;
import com.raldefen.lwp.music.apple.player.BlurPlayer;
import com.raldefen.lwp.music.apple.viewmodel.PlayerViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.raldefen.lwp.music.apple.fragment.MainScreenSteps.search;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live wallpaper under Robolectric, from the main screen's "Set live wallpaper" button to the service and its
 * engine. Robolectric has no EGL, so the engine's surface (which makes libGDX's GL view) is not created here;
 * BlurPlayerGlTest renders the player on a real GL.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceTest {
    /**
     * The shared view model; the service and its engine read from and write to this same instance.
     */
    private PlayerViewModel vm;

    @Before
    public void setUp() {
        // Cleared so no Gdx.app left by an earlier test in the sandbox receives the player's posts
        // here.
        Gdx.app = null;
        vm = ViewModelHolder.INSTANCE.getViewModel();
    }

    @Test
    public void setLiveWallpaperButtonPicksTheServiceTheManifestDeclares() throws Exception {
        LiveWallpaperActivity activity = Robolectric.buildActivity(LiveWallpaperActivity.class).setup().get();
        // Idled so the screen has finished its setup before the button is searched for by its
        // text.
        shadowOf(getMainLooper()).idle();
        search(activity.getWindow().getDecorView(), activity.getString(R.string.main_requirements_button_wallpaper)).performClick();
        shadowOf(getMainLooper()).idle();

        // The click starts the system's live wallpaper picker with the service preselected.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        ComponentName component = picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(new ComponentName(activity, LiveWallpaperService.class), component);

        // what the wallpaper picker reads: the bound service with its wallpaper meta-data (res/xml/wallpaper)
        List<ResolveInfo> found = activity.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(activity.getPackageName()), PackageManager.GET_META_DATA);
        // Queried as the picker does, by the wallpaper service action within this package and with
        // meta-data; exactly one service must answer.
        assertEquals(1, found.size());
        // The platform accepts a wallpaper service only if it requires BIND_WALLPAPER.
        assertEquals(android.Manifest.permission.BIND_WALLPAPER, found.get(0).serviceInfo.permission);
        // WallpaperInfo parses the wallpaper meta-data and throws if it is missing or invalid, so
        // constructing it checks the resource.
        assertEquals(component, new WallpaperInfo(activity, found.get(0)).getComponent());

        // the system starts it and asks for an engine
        LiveWallpaperService service = Robolectric.buildService(LiveWallpaperService.class).create().get();
        // Only the engine's type is checked here.
        assertTrue(service.onCreateEngine() instanceof LiveWallpaperService.LiveWallpaperEngine);
    }

    @Test
    public void engineColoursComeFromTheShownBitmapOnlyWithBothSettingsOn() {
        LiveWallpaperService service = Robolectric.buildService(LiveWallpaperService.class).create().get();
        // Idled after create so anything the service posted to the main looper has run.
        shadowOf(getMainLooper()).idle();
        WallpaperService.Engine engine = service.onCreateEngine();
        Bitmap red = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);

        // All three inputs present: a bitmap and both flags on.
        vm.playerTextureBitmap.setValue(red);
        vm.enableWallpaperColorApi.setValue(true);
        vm.enableGraphicsOverride.setValue(true);
        WallpaperColors colors = engine.onComputeColors();
        assertNotNull(colors);
        // A solid red bitmap has red as its primary colour.
        assertEquals(Color.RED, colors.getPrimaryColor().toArgb());

        // Each step below switches off one input with the others restored, and each one alone
        // makes onComputeColors return null.
        vm.enableGraphicsOverride.setValue(false);
        assertNull(engine.onComputeColors());
        vm.enableGraphicsOverride.setValue(true);
        vm.enableWallpaperColorApi.setValue(false);
        assertNull(engine.onComputeColors());
        vm.enableWallpaperColorApi.setValue(true);
        vm.playerTextureBitmap.setValue(null);
        assertNull(engine.onComputeColors());
    }

    @Test
    public void engineOnlineWhileThePlayerRunsOfflineWhenTheServiceEnds() throws Exception {
        // create() only, so the service is alive but the player has not yet reported creation.
        ServiceController<LiveWallpaperService> controller = Robolectric.buildService(LiveWallpaperService.class).create();
        shadowOf(getMainLooper()).idle();
        // Offline until the player's listener reports creation.
        assertFalse(vm.isEngineOnline.getValue());

        // BlurPlayer.create() ends with its listener's onCreated, on the GL thread
        ReflectionHelpers.<BlurPlayer.RenderListener>getField(PlayerController.INSTANCE.getOrCreatePlayer(), "listener").onCreated();
        // Idled so any update posted to the main looper has landed before the check.
        shadowOf(getMainLooper()).idle();
        assertTrue(vm.isEngineOnline.getValue());

        // No idling is needed: the flag is already false right after onDestroy.
        controller.destroy();
        assertFalse(vm.isEngineOnline.getValue());
    }

}
