/*
 * Runs the libGDX live wallpaper around the player from PlayerController and lets the system take
 * wallpaper colors from the player's texture bitmap. As a LifecycleOwner, the service observes
 * playerTextureBitmap from onCreate and asks the app to notify a color change on each new bitmap.
 * The engine's onComputeColors then builds WallpaperColors from that same bitmap. Both paths need
 * API 27 and the flags enableGraphicsOverride and enableWallpaperColorApi; otherwise they log or
 * fall back to the base behavior, and onDestroy marks the engine offline.
 */
package com.raldefen.lwp.music.apple.service;

import android.app.WallpaperColors;
import android.graphics.Bitmap;
import android.os.Build;
import android.service.wallpaper.WallpaperService;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.badlogic.gdx.graphics.Color;

import com.raldefen.lwp.music.apple.manager.PlayerController;
import com.raldefen.lwp.music.apple.manager.ViewModelHolder;
import com.raldefen.lwp.music.apple.viewmodel.LifecycleDispatcher;
import com.raldefen.lwp.music.apple.config.DefaultSettingsFactory;
import com.raldefen.lwp.music.apple.util.AppUtils;

public class LiveWallpaperService extends AndroidLiveWallpaperService
        implements LifecycleOwner {
    /**
     * Drives this service's Lifecycle: started in onCreate and stopped in onDestroy, so the bitmap
     * observer is bound to the span between them.
     */
    private final LifecycleDispatcher
            wallpaperLifecycle = new
            LifecycleDispatcher(this);

    /**
     * Called on every colorBitmap change. It needs API 27 (O_MR1) or newer, both color flags true
     * (a missing value counts as false) and app set. Otherwise it only logs.
     */
    private void notifyColorsChanged(Bitmap albumArt) {
        ViewModelHolder holder = ViewModelHolder.INSTANCE;
        boolean allowNotify =
                AppUtils.valueOr(holder
                        .getViewModel().enableGraphicsOverride, false) && AppUtils.valueOr(holder
                        .getViewModel().enableWallpaperColorApi, false);
        if (Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.O_MR1 && allowNotify && app != null) {
            // Tell the system that the wallpaper colors changed
            AppUtils.logDebug(
                    "notifyColorsChanged " + albumArt + "from engine " +
                            this);
            // All three colors passed are Color.CLEAR; when both flags are on, the colors actually
            // reported come from the bitmap in the engine's onComputeColors.
            app.notifyColorsChanged(Color.CLEAR,
                    Color.CLEAR,
                    Color.CLEAR);
        } else {
            AppUtils.logInfo("notifyColorsChanged requirements not meet, do not call app.notifyColorsChanged");
        }
    }

    @Override
    public Lifecycle
    getLifecycle() {
        // Delegating to the dispatcher lets LiveData observers registered with this service follow
        // its start and stop.
        return wallpaperLifecycle.getLifecycle();
    }

    @Override
    public void onCreateApplication() {
        // initialize must follow super.onCreateApplication; it hands libGDX the player from
        // PlayerController and the default settings.
        super.onCreateApplication();
        initialize(PlayerController.INSTANCE.getOrCreatePlayer(), DefaultSettingsFactory.createDefaultSettings());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The lifecycle is started before observing, so the observer registered next is active at
        // once and receives the current bitmap if one is set.
        wallpaperLifecycle.startLifecycle();
        ViewModelHolder holder = ViewModelHolder.INSTANCE;
        holder.getViewModel().playerTextureBitmap.observe(this, this::notifyColorsChanged);
    }

    @Override
    public WallpaperService.Engine onCreateEngine() {
        AppUtils.logDebug("onCreateEngine");
        return new LiveWallpaperEngine();
    }

    @Override
    public void onDestroy() {
        // Stopping the dispatcher before super.onDestroy ends the lifecycle the bitmap observer is
        // bound to.
        wallpaperLifecycle.stopLifecycle();
        super.onDestroy();
        // setValue, unlike postValue, must run on the main thread, which is where a service's
        // onDestroy is called.
        ViewModelHolder.INSTANCE.getViewModel().isEngineOnline.setValue(false);
    }


    /**
     * Engine returned by onCreateEngine; it changes only how wallpaper colors are computed.
     */
    public class LiveWallpaperEngine
            extends AndroidLiveWallpaperService
            .AndroidWallpaperEngine {

        @Override
        public WallpaperColors onComputeColors() {
            if (Build.VERSION.SDK_INT
                    >= Build.VERSION_CODES.O_MR1) {
                ViewModelHolder holder = ViewModelHolder.INSTANCE;
                boolean allowCompute =
                        AppUtils.valueOr(holder
                                .getViewModel().enableWallpaperColorApi, false) && AppUtils.valueOr(holder
                                .getViewModel().enableGraphicsOverride, false);
                // Colors come from the bitmap only when both flags are true; a null bitmap, a
                // disabled flag or an API below 27 all reach the base implementation.
                if (allowCompute) {
                    Bitmap albumArt = AppUtils.valueOr(holder
                            .getViewModel().playerTextureBitmap, null);
                    WallpaperColors colors = null;
                    if (albumArt != null) {
                        // Derive the wallpaper colors from the bitmap
                        colors = WallpaperColors.fromBitmap(albumArt);
                    }
                    if (colors != null) {
                        return colors;
                    }
                }
            }
            return super.onComputeColors();
        }
    }
}
