package com.raldefen.lwp.music.apple.viewmodel;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.lifecycle.q;
import androidx.lifecycle.s;
import androidx.lifecycle.t;

import com.raldefen.lwp.music.apple.R;
import com.raldefen.lwp.music.apple.application.DiffuseApplication;
import com.raldefen.lwp.music.apple.manager.PaletteRepository;
import com.raldefen.lwp.music.apple.manager.ViewModelHolder;
import com.raldefen.lwp.music.apple.model.CoverSource;
import com.raldefen.lwp.music.apple.receiver.SettingsChangeReceiver;
import com.raldefen.lwp.music.apple.util.AppUtils;
import com.raldefen.lwp.music.apple.annotation.MarkerMethod;

import java.util.Date;
import java.util.Optional;

/**
 * Player state and persisted settings. Settings are restored from the "v0" preferences file and
 * written back whenever any tracked setting changes.
 */
public class PlayerViewModel extends BaseViewModel {
    public s<Boolean> isEngineOnline = new s<>(false);

    public s<Integer> recordedVersionCode = new s<>();
    public s<Date> recordedInstallDate = new s<>();

    public s<Boolean> isPaidFlavourInstalled = new s<>();
    public s<Boolean> isLiveWallpaperSupported = new s<>();
    public s<Boolean> isNotificationAccessGranted = new s<>();
    public s<Boolean> isAndroidOreoMr1OrLater = new s<>();
    public s<Long> playbackPosition = new s<>();

    public s<Boolean> isPlaying = new s<>();
    public s<String> playingText = new s<>();
    public s<String> playingArtist = new s<>();
    public s<String> playingSubText = new s<>();
    public s<String> playingTitle = new s<>();
    public s<Bitmap> albumArt = new s<>();
    public q<Drawable> albumArtDrawable = new q<>();
    public q<Bitmap> playerTextureBitmap = new q<>();

    public s<String> versionName = new s<>("0.9.1.0 (2942)-1-PUB");
    public q<String> flavourLabel = new q<>();

    public s<Float> noiseSpeedMin = new s<>();
    public s<Float> noiseSpeedMax = new s<>();
    public s<Float> brightnessOffset = new s<>();
    public q<Float> brightnessOffsetApplied = new q<>();

    /**
     * These initial values match the defaults that restorePreferences and savePreferences use for
     * the same keys.
     */
    public s<Boolean> fullFlavourAccess = new s<>(true);
    public s<Boolean> freeFlavourAccess = new s<>(false);
    public q<Boolean> canAccessAllFeature = new q<>();

    public s<Long> manualSyncTimestamp = new s<>(0L);

    public s<Boolean> enableLiveBeats = new s<>();
    public s<Float> liveBeatsStrength = new s<>();
    public s<Boolean> enableDebugMode = new s<>();

    public s<Boolean> enablePreserveState = new s<>();
    public s<Boolean> preserveStateAfterRestart = new s<>();
    public s<Boolean> preserveStateAfterPause = new s<>();
    public s<String> defaultAlbumArtId = new s<>();

    public s<Boolean> enableWallpaperColorApi = new s<>();

    public s<Boolean> enableGraphicsOverride = new s<>();
    public s<Boolean> enablePerformanceMode = new s<>();
    public s<Float> noiseScale = new s<>();

    /**
     * Only used as change markers. Their observers save to disk, and the Date they hold is never
     * read.
     */
    private q<Date> albumArtSavedAt = new q<>();
    private q<Date> settingsSavedAt = new q<>();

    public void recordVersionIfChanged() {
        // An unset code reads as 0, so a first run always records a version and a date.
        Integer version = AppUtils.valueOr(recordedVersionCode, 0);
        Integer current = 2942;

        // Compared with equals because both values are boxed. == would compare references, and
        // 2942 lies outside the small Integer cache.
        if (!version.equals(current)) {
            AppUtils.postOrSetValue(recordedVersionCode, current, false);
            AppUtils.postOrSetValue(recordedInstallDate, new Date(), false);
        }
    }

    // One hour after the last manual sync.
    public Long getNextManualSyncTime() {
        // For example, a sync at t ms allows the next one at t + 3,600,000 (60 × 60 × 1000). An
        // unset timestamp gives 3,600,000.
        return AppUtils.valueOr(ViewModelHolder.INSTANCE.getViewModel().manualSyncTimestamp, 0L) + 3600000L;
    }

    public PlayerViewModel() {
        // Wiring runs first so that restored values reach the derived sources.
        // recordVersionIfChanged runs last so it compares against the restored version code
        // instead of an unset one.
        invokeAnnotatedMethods();
        refreshPlatformState();
        recordVersionIfChanged();
    }

    private SharedPreferences getPreferences() {
        // All settings live in the private "v0" file. Another name would start from defaults and
        // ignore everything saved before.
        return DiffuseApplication.getContext()
                .getSharedPreferences("v0", Context.MODE_PRIVATE);
    }

    private void onWallpaperColorApiChanged(Boolean value) {
        settingsSavedAt.k(new Date());
    }

    private void onGraphicsOverrideChanged(Boolean ignored) {
        settingsSavedAt.k(new Date());
    }

    private void onPerformanceModeChanged(Boolean ignored) {
        settingsSavedAt.k(new Date());
    }

    private void onNoiseScaleChanged(Float ignored) {
        settingsSavedAt.k(new Date());
    }

    private void onPreserveStateChanged(Boolean ignored) {
        settingsSavedAt.k(new Date());
    }

    private void onPreserveStateAfterRestartChanged(Boolean ignored) {
        settingsSavedAt.k(new Date());
    }

    private void onPreserveStateAfterPauseChanged(Boolean ignored) {
        settingsSavedAt.k(new Date());
    }

    private void onDefaultAlbumArtChanged(String ignored) {
        settingsSavedAt.k(new Date());
    }

    private void onFreeFlavourAccessChanged(Boolean ignored) {
        settingsSavedAt.k(new Date());
    }

    private void onFullFlavourAccessChanged(Boolean ignored) {
        settingsSavedAt.k(new Date());
    }

    private void onManualSyncTimestampChanged(Long ignored) {
        settingsSavedAt.k(new Date());
    }

    private void onNoiseSpeedMinChanged(Float ignored) {
        settingsSavedAt.k(new Date());
    }

    private void onNoiseSpeedMaxChanged(Float ignored) {
        settingsSavedAt.k(new Date());
    }

    private void onBrightnessOffsetChanged(Float ignored) {
        settingsSavedAt.k(new Date());
    }

    private void onEngineOnlineChanged(Boolean value) {
        // Unboxes value. Only a true value reloads platform state, settings and album art.
        if (value) {
            refreshPlatformState();
        }
    }

    private void onLiveBeatsChanged(Boolean value) {
        settingsSavedAt.k(new Date());
    }

    /**
     * Every tracked setting change ends here, so each change rewrites the whole preference set.
     */
    private void onSettingsSavedAtChanged(Date ignored) {
        this.savePreferences();
    }

    /**
     * Keys and defaults must stay identical to savePreferences, including spellings such as
     * "enableWallpaperColorAPI" and "defaultAlbumArtID". Otherwise a value would be saved under
     * one key and read back from another.
     */
    private void restorePreferences() {
        AppUtils.logDebug("restore");
        SharedPreferences prefs = this.getPreferences();

        enableLiveBeats.k(
                prefs.getBoolean("enableLiveBeats",
                        false));
        liveBeatsStrength.k(
                prefs.getFloat("liveBeatsStrength",
                        0.5f));

        enableDebugMode.k(
                prefs.getBoolean("enableDebugMode",
                        false));

        enableGraphicsOverride.k(
                prefs.getBoolean("enableGraphicsOverride",
                        false));
        enableWallpaperColorApi.k(
                prefs.getBoolean("enableWallpaperColorAPI",
                        false));
        enablePerformanceMode.k(
                prefs.getBoolean("enablePerformanceMode",
                        false));

        noiseScale.k(
                prefs.getFloat("noiseScale",
                        0.8f));

        freeFlavourAccess.k(
                prefs.getBoolean("freeFlavourAccess",
                        false));
        fullFlavourAccess.k(
                prefs.getBoolean("fullFlavourAccess",
                        true));

        manualSyncTimestamp.k(
                prefs.getLong("manualSyncTimestamp",
                        0));

        enablePreserveState.k(
                prefs.getBoolean("enablePreserveState",
                        false));
        preserveStateAfterRestart.k(
                prefs.getBoolean("preserveStateAfterRestart",
                        false));
        preserveStateAfterPause.k(
                prefs.getBoolean("preserveStateAfterPause",
                        true));
        defaultAlbumArtId.k(
                prefs.getString("defaultAlbumArtID",
                        "monochrome"));

        noiseSpeedMin.k(
                prefs.getFloat("noiseSpeedMin",
                        0.05f));
        noiseSpeedMax.k(
                prefs.getFloat("noiseSpeedMax",
                        0.5f));

        brightnessOffset.k(
                prefs.getFloat("brightnessOffset",
                        0f));

        recordedVersionCode.k(
                prefs.getInt("recordedAppVersionCode",
                        0));
        // A missing install date becomes the epoch (0 ms).
        recordedInstallDate.k(
                new Date(prefs.getLong("recordedAppInstallDate",
                        0)));
    }

    private void restoreAlbumArt() {
        Boolean engineOnline = AppUtils.valueOr(isEngineOnline, false);
        AppUtils.logDebug("restoreAlbumArt engineOnline " + engineOnline);
        SharedPreferences prefs = this.getPreferences();
        // Art is restored only while the engine is online. Otherwise this call changes nothing.
        if (engineOnline) {
            Bitmap art = AppUtils.valueOr(albumArt, null);
            // A bitmap already held in memory wins. The file is read only when none is held and
            // the stored preference asks to keep state after a restart. The flag is read from
            // preferences, not from the field.
            if (art == null && prefs.getBoolean("preserveStateAfterRestart", false)) {
                AppUtils.logDebug("load local save");
                art = AppUtils.loadBitmap(AppUtils.getAppFilesDirectory(), "album.jpeg");
            }

            if (art != null) {
                this.albumArt.m(art);
            } else {
                AppUtils.logWarningReport("bitmap null", false);
            }
        }
    }

    private void onLiveBeatsStrengthChanged(Float ignored) {
        settingsSavedAt.k(new Date());
    }

    /**
     * Writes every setting, not just the changed one, and unset values get the same defaults that
     * restore uses.
     */
    private void savePreferences() {
        AppUtils.logDebug("save");
        SharedPreferences.Editor e = this
                .getPreferences()
                .edit();
        e.putBoolean("enableLiveBeats",
                AppUtils.valueOr(enableLiveBeats, false));
        e.putFloat("liveBeatsStrength",
                AppUtils.valueOr(liveBeatsStrength, 0.5f));
        e.putBoolean("enableDebugMode",
                AppUtils.valueOr(enableDebugMode, false));
        e.putBoolean("enableGraphicsOverride",
                AppUtils.valueOr(enableGraphicsOverride, false));
        e.putBoolean("enablePerformanceMode",
                AppUtils.valueOr(enablePerformanceMode, false));
        e.putBoolean("enableWallpaperColorAPI",
                AppUtils.valueOr(enableWallpaperColorApi, false));
        e.putFloat("noiseScale",
                AppUtils.valueOr(noiseScale, 0.8f));
        e.putBoolean("freeFlavourAccess",
                AppUtils.valueOr(freeFlavourAccess, false));
        e.putBoolean("fullFlavourAccess",
                AppUtils.valueOr(fullFlavourAccess, true));
        e.putLong("manualSyncTimestamp",
                AppUtils.valueOr(manualSyncTimestamp, (long) 0));
        e.putBoolean("enablePreserveState",
                AppUtils.valueOr(enablePreserveState, false));
        e.putBoolean("preserveStateAfterPause",
                AppUtils.valueOr(preserveStateAfterPause, true));
        e.putBoolean("preserveStateAfterRestart",
                AppUtils.valueOr(preserveStateAfterRestart, false));
        e.putString("defaultAlbumArtID",
                AppUtils.valueOr(defaultAlbumArtId, "monochrome"));
        e.putFloat("noiseSpeedMin",
                AppUtils.valueOr(noiseSpeedMin, 0.05f));
        e.putFloat("noiseSpeedMax",
                AppUtils.valueOr(noiseSpeedMax, 0.5f));
        e.putFloat("brightnessOffset",
                AppUtils.valueOr(brightnessOffset, (float) 0.0));
        e.putInt("recordedAppVersionCode",
                AppUtils.valueOr(recordedVersionCode, 0));
        // An unset install date is stored as the time of this save.
        e.putLong("recordedAppInstallDate",
                AppUtils.valueOr(recordedInstallDate, new Date()).getTime());
        // apply() updates the in-memory preferences at once and writes to disk in the background
        // without reporting failure.
        e.apply();
    }

    private void onAlbumArtChanged(Bitmap ignored) {
        // Art is marked for saving only when it should survive a restart.
        if (AppUtils.valueOr(preserveStateAfterRestart, false)) {
            albumArtSavedAt.k(new Date());
        }
    }

    private void onAlbumArtSavedAtChanged(Date ignored) {
        saveAlbumArt();
    }

    private void saveAlbumArt() {
        AppUtils.logDebug("saveAlbumArt");
        if (AppUtils.valueOr(preserveStateAfterRestart, false)) {
            // Null art leaves any earlier album.jpeg on disk unchanged.
            if (albumArt.d() != null) {
                AppUtils.logDebug("playingAlbumArt " + albumArt.d() + " saving to album.jpeg");
                AppUtils.saveBitmapAsJpeg(AppUtils.getAppFilesDirectory(), "album.jpeg", albumArt.d());
            }
        }
    }

    private void onDebugModeChanged(Boolean ignored) {
        settingsSavedAt.k(new Date());
    }

    @Override
    protected void d() {
        super.d();
    }

    @MarkerMethod
    public void appFeatureType() {
        flavourLabel.n(this.freeFlavourAccess, this::updateFlavourLabel);
    }

    private void updateFlavourLabel(Boolean ignored) {
        boolean free = AppUtils.valueOr(freeFlavourAccess, false);
        boolean full = AppUtils.alwaysTrue();
        String label = (free || full) ? "FULL" : "FREE";
        flavourLabel.k(label);
    }

    @MarkerMethod
    public void brightnessOffsetToApply() {
        Runnable updater = () -> updateBrightnessOffset();

        brightnessOffsetApplied.n(
                brightnessOffset, value -> updater.run());
        brightnessOffsetApplied.n(
                enableWallpaperColorApi, value -> updater.run());
    }

    private void updateBrightnessOffset () {
        float offset = AppUtils.valueOr(brightnessOffset, (float) 0.0);
        boolean overrideWall = AppUtils.valueOr(enableWallpaperColorApi, false);
        // With the wallpaper color API enabled the applied offset is forced to 0. For example, a
        // stored 0.3 applies as 0.3 only while the API is off.
        brightnessOffsetApplied.k(overrideWall ? 0 : offset);
    }

    @MarkerMethod
    public void canAccessAllFeature() {
        t<Boolean> updater = this::updateCanAccessAllFeatures;

        canAccessAllFeature.n(freeFlavourAccess, updater);
        canAccessAllFeature.n(fullFlavourAccess, updater);

        canAccessAllFeature.h(x -> {});
    }

    private void updateCanAccessAllFeatures(Boolean ignored) {
        boolean free = AppUtils.valueOr(freeFlavourAccess, false);
        boolean full = AppUtils.valueOr(fullFlavourAccess, true);
        boolean result = AppUtils.alwaysTrue() ? full : free;

        canAccessAllFeature.m(result);
        AppUtils.logDebug("canAccessAllFeature set to " + result);
    }

    @MarkerMethod
    public void engineOnline() {
        isEngineOnline.h(this::onEngineOnlineChanged);
    }

    @MarkerMethod
    public void needsSave() {
        settingsSavedAt.n(enableLiveBeats, this::onLiveBeatsChanged);
        settingsSavedAt.n(liveBeatsStrength, this::onLiveBeatsStrengthChanged);
        settingsSavedAt.n(enableDebugMode, this::onDebugModeChanged);
        settingsSavedAt.n(enableWallpaperColorApi, this::onWallpaperColorApiChanged);
        settingsSavedAt.n(enableGraphicsOverride, this::onGraphicsOverrideChanged);
        settingsSavedAt.n(enablePerformanceMode, this::onPerformanceModeChanged);
        settingsSavedAt.n(noiseScale, this::onNoiseScaleChanged);
        settingsSavedAt.n(enablePreserveState, this::onPreserveStateChanged);
        settingsSavedAt.n(preserveStateAfterRestart, this::onPreserveStateAfterRestartChanged);
        settingsSavedAt.n(preserveStateAfterPause, this::onPreserveStateAfterPauseChanged);
        settingsSavedAt.n(defaultAlbumArtId, this::onDefaultAlbumArtChanged);
        settingsSavedAt.n(freeFlavourAccess, this::onFreeFlavourAccessChanged);
        settingsSavedAt.n(fullFlavourAccess, this::onFullFlavourAccessChanged);
        settingsSavedAt.n(manualSyncTimestamp, this::onManualSyncTimestampChanged);
        settingsSavedAt.n(noiseSpeedMin, this::onNoiseSpeedMinChanged);
        settingsSavedAt.n(noiseSpeedMax, this::onNoiseSpeedMaxChanged);
        settingsSavedAt.n(brightnessOffset, this::onBrightnessOffsetChanged);

        settingsSavedAt.h(this::onSettingsSavedAtChanged);
    }

    @MarkerMethod
    public void needsSaveAlbumArt() {
        albumArtSavedAt.n(albumArt, this::onAlbumArtChanged);
        albumArtSavedAt.h(this::onAlbumArtSavedAtChanged);
    }

    @MarkerMethod
    public void playerTexture() {
        Runnable updater = () -> updatePlayerTexture();

        playerTextureBitmap.n(albumArt, value -> updater.run());
        playerTextureBitmap.n(defaultAlbumArtId, value -> updater.run());
        playerTextureBitmap.n(isPlaying, value -> updater.run());
        playerTextureBitmap.n(preserveStateAfterPause, value -> updater.run());
        playerTextureBitmap.n(fullFlavourAccess, value -> updater.run());
        playerTextureBitmap.n(freeFlavourAccess, value -> updater.run());
    }

    private void updatePlayerTexture() {
        Bitmap playingAlbumArt = AppUtils.valueOr(albumArt, null);
        boolean playing = AppUtils.valueOr(isPlaying, false);
        boolean preserveOnPause = AppUtils.valueOr(preserveStateAfterPause, true);

        AppUtils.logDebug("playingAlbumArt album " + playingAlbumArt
                + " play " + playing
                + " preserveOnPause " + preserveOnPause);
        // && binds tighter than ||. The default is used when paused without preserve-on-pause, or
        // whenever no art is held. For example, paused with preserve on and art present keeps that
        // art.
        if (!playing && !preserveOnPause || playingAlbumArt == null) {
            // fall back to the selected default album
            String defaultAlbum = AppUtils.valueOr(defaultAlbumArtId, "monochrome");

            // The first palette whose title equals the stored id is used, and titles are compared
            // case-sensitively.
            Optional<CoverSource> albumOption = PaletteRepository
                    .getInstance()
                    .getAllPalette()
                    .stream()
                    .filter(album -> album.title.equals(defaultAlbum))
                    .findFirst();

            // An unknown or unavailable id falls back to the bundled monochrome mipmap, so the
            // texture is never left without a bitmap.
            if (albumOption.isPresent() && albumOption.get().isAvailable()) {
                playingAlbumArt = albumOption.get().loadBitmap();
            } else {
                // failsafe bitmap
                Resources resources = DiffuseApplication.getContext().getResources();
                playingAlbumArt = BitmapFactory.decodeResource(resources, R.mipmap.album_monochrome);
            }
        }
        AppUtils.postOrSetValue(playerTextureBitmap, playingAlbumArt, false);

        // Observers of the settings URI are notified after every recompute, even when the bitmap
        // is unchanged.
        SettingsChangeReceiver.notifySettingsChanged();
    }

    @MarkerMethod
    public void playingAlbumArtDrawable() {
        albumArtDrawable.n(this.albumArt, this::updatePlayingAlbumArtDrawable);
    }

    private void updatePlayingAlbumArtDrawable(Bitmap bitmap) {
        // A null bitmap leaves the previous drawable in place.
        if (bitmap == null) return;

        BitmapDrawable albumArtDrawable = new BitmapDrawable(
                DiffuseApplication.getContext().getResources(), bitmap);
        this.albumArtDrawable.k(albumArtDrawable);
    }

    /**
     * Called from the constructor and each time the engine comes online. Each call replaces the
     * in-memory settings with the stored ones.
     */
    public void refreshPlatformState() {
        AppUtils.logDebug("refresh");
        isPaidFlavourInstalled.k(AppUtils.isOwnWallpaperSet(DiffuseApplication.getContext()));
        isLiveWallpaperSupported.k(AppUtils.isNotificationListenerEnabled(DiffuseApplication.getContext()));
        isNotificationAccessGranted.k(AppUtils.hasAudioPermissions(DiffuseApplication.getContext()));
        isAndroidOreoMr1OrLater.k(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1);

        restorePreferences();
        restoreAlbumArt();
    }

    public void setLiveBeatsStrength(float value) {
        liveBeatsStrength.k(value);
    }

    public void setNoiseScale(float value) {
        noiseScale.k(value);
    }
}
