/*
 * Holds the wallpaper's playback, platform and settings state as LiveData, shared app-wide and
 * read by PanelViewModel through ViewModelHolder. Construction reads platform checks and the "v0"
 * SharedPreferences; the MarkerMethod wiring then makes each persisted setting a source of
 * settingsSavedAt, whose observer rewrites every key, and makes albumArt a source of
 * albumArtSavedAt, which writes album.jpeg. Derived mediators combine settings into the player
 * texture, the art drawable, the applied brightness, the flavour label and feature access.
 * Restores use postValue, so values land later on the main thread, and repeated posts made before
 * then collapse into the last one.
 */
package com.raldefen.lwp.music.apple.viewmodel;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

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

public class PlayerViewModel extends BaseViewModel {
    /**
     * Starts false; engineOnline observes it, and each change to true re-runs
     * refreshPlatformState.
     */
    public MutableLiveData<Boolean> isEngineOnline = new MutableLiveData<>(false);

    public MutableLiveData<Integer> recordedVersionCode = new MutableLiveData<>();
    public MutableLiveData<Date> recordedInstallDate = new MutableLiveData<>();

    /**
     * These four flags are filled by refreshPlatformState from the AppUtils check called for each,
     * whose name differs from the field's.
     */
    public MutableLiveData<Boolean> isPaidFlavourInstalled = new MutableLiveData<>();
    public MutableLiveData<Boolean> isLiveWallpaperSupported = new MutableLiveData<>();
    public MutableLiveData<Boolean> isNotificationAccessGranted = new MutableLiveData<>();
    public MutableLiveData<Boolean> isAndroidOreoMr1OrLater = new MutableLiveData<>();
    public MutableLiveData<Long> playbackPosition = new MutableLiveData<>();

    public MutableLiveData<Boolean> isPlaying = new MutableLiveData<>();
    public MutableLiveData<String> playingText = new MutableLiveData<>();
    public MutableLiveData<String> playingArtist = new MutableLiveData<>();
    public MutableLiveData<String> playingSubText = new MutableLiveData<>();
    public MutableLiveData<String> playingTitle = new MutableLiveData<>();
    public MutableLiveData<String> sourcePackage = new MutableLiveData<>();
    public MutableLiveData<Bitmap> albumArt = new MutableLiveData<>();
    public MediatorLiveData<Drawable> albumArtDrawable = new MediatorLiveData<>();
    public MediatorLiveData<Bitmap> playerTextureBitmap = new MediatorLiveData<>();

    public MutableLiveData<String> versionName = new MutableLiveData<>("0.9.1.0 (2942)-1-PUB");
    public MediatorLiveData<String> flavourLabel = new MediatorLiveData<>();

    public MutableLiveData<Float> noiseSpeedMin = new MutableLiveData<>();
    public MutableLiveData<Float> noiseSpeedMax = new MutableLiveData<>();
    public MutableLiveData<Float> brightnessOffset = new MutableLiveData<>();
    public MediatorLiveData<Float> brightnessOffsetApplied = new MediatorLiveData<>();

    /**
     * fullFlavourAccess starts true and freeFlavourAccess false; restore and save use the same
     * defaults.
     */
    public MutableLiveData<Boolean> fullFlavourAccess = new MutableLiveData<>(true);
    public MutableLiveData<Boolean> freeFlavourAccess = new MutableLiveData<>(false);
    public MediatorLiveData<Boolean> canAccessAllFeature = new MediatorLiveData<>();

    public MutableLiveData<Long> manualSyncTimestamp = new MutableLiveData<>(0L);

    public MutableLiveData<Boolean> enableLiveBeats = new MutableLiveData<>();
    public MutableLiveData<Float> liveBeatsStrength = new MutableLiveData<>();
    public MutableLiveData<Boolean> enableDebugMode = new MutableLiveData<>();

    public MutableLiveData<Boolean> enablePreserveState = new MutableLiveData<>();
    public MutableLiveData<Boolean> preserveStateAfterRestart = new MutableLiveData<>();
    public MutableLiveData<Boolean> preserveStateAfterPause = new MutableLiveData<>();
    public MutableLiveData<String> defaultAlbumArtId = new MutableLiveData<>();

    public MutableLiveData<Boolean> enableWallpaperColorApi = new MutableLiveData<>();

    public MutableLiveData<Boolean> enableGraphicsOverride = new MutableLiveData<>();
    public MutableLiveData<Boolean> enablePerformanceMode = new MutableLiveData<>();
    public MutableLiveData<Float> noiseScale = new MutableLiveData<>();

    /**
     * Used only as change triggers: posting a new Date fires the matching save.
     */
    private MediatorLiveData<Date> albumArtSavedAt = new MediatorLiveData<>();
    private MediatorLiveData<Date> settingsSavedAt = new MediatorLiveData<>();

    public void recordVersionIfChanged() {
        // valueOr reads the current value, which need not yet hold the code posted by
        // restorePreferences; an unset code counts as 0 and so always differs from the hard-coded
        // one.
        Integer version = AppUtils.valueOr(recordedVersionCode, 0);
        Integer current = 2942;

        // Only a mismatch records the new code, with the current time as install date; equal codes
        // leave both untouched.
        if (!version.equals(current)) {
            AppUtils.postOrSetValue(recordedVersionCode, current, false);
            AppUtils.postOrSetValue(recordedInstallDate, new Date(), false);
        }
    }

    // One hour after the last manual sync.
    public Long getNextManualSyncTime() {
        // Reads the holder's instance, not this one. Example: a timestamp of 1,000,000 gives
        // 4,600,000, and an unset one gives 3,600,000.
        return AppUtils.valueOr(ViewModelHolder.INSTANCE.getViewModel().manualSyncTimestamp, 0L) + 3600000L;
    }

    public PlayerViewModel() {
        // The stored settings are read before the save observers are wired, so no save can write
        // defaults over them first; the restored values are posted and still reach the derived
        // sources. recordVersionIfChanged runs last.
        refreshPlatformState();
        invokeAnnotatedMethods();
        recordVersionIfChanged();
    }

    private SharedPreferences getPreferences() {
        // All settings live in the private preferences file "v0"; renaming it would lose stored
        // values.
        return DiffuseApplication.getContext()
                .getSharedPreferences("v0", Context.MODE_PRIVATE);
    }

    private void onWallpaperColorApiChanged(Boolean value) {
        // Each settings handler ignores its argument and posts a fresh Date to settingsSavedAt;
        // posts made before the main thread runs collapse into one, so a burst of changes can
        // yield a single save.
        settingsSavedAt.postValue(new Date());
    }

    private void onGraphicsOverrideChanged(Boolean ignored) {
        settingsSavedAt.postValue(new Date());
    }

    private void onPerformanceModeChanged(Boolean ignored) {
        settingsSavedAt.postValue(new Date());
    }

    private void onNoiseScaleChanged(Float ignored) {
        settingsSavedAt.postValue(new Date());
    }

    private void onPreserveStateChanged(Boolean ignored) {
        settingsSavedAt.postValue(new Date());
    }

    private void onPreserveStateAfterRestartChanged(Boolean ignored) {
        settingsSavedAt.postValue(new Date());
    }

    private void onPreserveStateAfterPauseChanged(Boolean ignored) {
        settingsSavedAt.postValue(new Date());
    }

    private void onDefaultAlbumArtChanged(String ignored) {
        settingsSavedAt.postValue(new Date());
    }

    private void onFreeFlavourAccessChanged(Boolean ignored) {
        settingsSavedAt.postValue(new Date());
    }

    private void onFullFlavourAccessChanged(Boolean ignored) {
        settingsSavedAt.postValue(new Date());
    }

    private void onManualSyncTimestampChanged(Long ignored) {
        settingsSavedAt.postValue(new Date());
    }

    private void onNoiseSpeedMinChanged(Float ignored) {
        settingsSavedAt.postValue(new Date());
    }

    private void onNoiseSpeedMaxChanged(Float ignored) {
        settingsSavedAt.postValue(new Date());
    }

    private void onBrightnessOffsetChanged(Float ignored) {
        settingsSavedAt.postValue(new Date());
    }

    private void onEngineOnlineChanged(Boolean value) {
        // The Boolean is unboxed. The initial false, delivered when observeForever registers, does
        // nothing; each later true re-reads platform checks, preferences and album art.
        if (value) {
            refreshPlatformState();
        }
    }

    private void onLiveBeatsChanged(Boolean value) {
        settingsSavedAt.postValue(new Date());
    }

    private void onSettingsSavedAtChanged(Date ignored) {
        // Each save writes every key, not only the one that changed.
        this.savePreferences();
    }

    private void restorePreferences() {
        AppUtils.logDebug("restore");
        SharedPreferences prefs = this.getPreferences();

        // Keys and defaults here must match savePreferences; several keys differ from their field
        // names, such as enableWallpaperColorAPI, defaultAlbumArtID and recordedAppVersionCode.
        enableLiveBeats.postValue(
                prefs.getBoolean("enableLiveBeats",
                        false));
        liveBeatsStrength.postValue(
                prefs.getFloat("liveBeatsStrength",
                        0.5f));

        enableDebugMode.postValue(
                prefs.getBoolean("enableDebugMode",
                        false));

        enableGraphicsOverride.postValue(
                prefs.getBoolean("enableGraphicsOverride",
                        false));
        enableWallpaperColorApi.postValue(
                prefs.getBoolean("enableWallpaperColorAPI",
                        false));
        enablePerformanceMode.postValue(
                prefs.getBoolean("enablePerformanceMode",
                        false));

        noiseScale.postValue(
                prefs.getFloat("noiseScale",
                        0.8f));

        freeFlavourAccess.postValue(
                prefs.getBoolean("freeFlavourAccess",
                        false));
        fullFlavourAccess.postValue(
                prefs.getBoolean("fullFlavourAccess",
                        true));

        manualSyncTimestamp.postValue(
                prefs.getLong("manualSyncTimestamp",
                        0));

        enablePreserveState.postValue(
                prefs.getBoolean("enablePreserveState",
                        false));
        preserveStateAfterRestart.postValue(
                prefs.getBoolean("preserveStateAfterRestart",
                        false));
        preserveStateAfterPause.postValue(
                prefs.getBoolean("preserveStateAfterPause",
                        true));
        defaultAlbumArtId.postValue(
                prefs.getString("defaultAlbumArtID",
                        "monochrome"));

        noiseSpeedMin.postValue(
                prefs.getFloat("noiseSpeedMin",
                        0.05f));
        noiseSpeedMax.postValue(
                prefs.getFloat("noiseSpeedMax",
                        0.5f));

        brightnessOffset.postValue(
                prefs.getFloat("brightnessOffset",
                        0f));

        // The version code and install date are restored but are not save sources; they reach disk
        // only when some other setting triggers a save.
        recordedVersionCode.postValue(
                prefs.getInt("recordedAppVersionCode",
                        0));
        // A missing date reads as 0 and becomes the epoch Date, not null.
        recordedInstallDate.postValue(
                new Date(prefs.getLong("recordedAppInstallDate",
                        0)));
    }

    private void restoreAlbumArt() {
        Boolean engineOnline = AppUtils.valueOr(isEngineOnline, false);
        AppUtils.logDebug("restoreAlbumArt engineOnline " + engineOnline);
        SharedPreferences prefs = this.getPreferences();
        // Nothing is restored while the engine is offline.
        if (engineOnline) {
            Bitmap art = AppUtils.valueOr(albumArt, null);
            // Keeps any art already in memory; the file is read only when none is set and the
            // stored flag allows it, read from disk because the posted LiveData value may not have
            // landed yet.
            if (art == null && prefs.getBoolean("preserveStateAfterRestart", false)) {
                AppUtils.logDebug("load local save");
                art = AppUtils.loadBitmap(AppUtils.getAppFilesDirectory(), "album.jpeg");
            }

            if (art != null) {
                // setValue must run on the main thread; re-setting even the same bitmap notifies
                // observers again, which refreshes the texture and may rewrite album.jpeg.
                this.albumArt.setValue(art);
            } else {
                AppUtils.logWarningReport("bitmap null", false);
            }
        }
    }

    private void onLiveBeatsStrengthChanged(Float ignored) {
        settingsSavedAt.postValue(new Date());
    }

    private void savePreferences() {
        AppUtils.logDebug("save");
        // Unset LiveData fall back to the same defaults restorePreferences uses, except the
        // install date, which falls back to now; apply writes to disk asynchronously.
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
        e.putLong("recordedAppInstallDate",
                AppUtils.valueOr(recordedInstallDate, new Date()).getTime());
        e.apply();
    }

    private void onAlbumArtChanged(Bitmap ignored) {
        // The flag is checked here and again in saveAlbumArt, so turning the option off between
        // the two skips the write.
        if (AppUtils.valueOr(preserveStateAfterRestart, false)) {
            albumArtSavedAt.postValue(new Date());
        }
    }

    private void onAlbumArtSavedAtChanged(Date ignored) {
        saveAlbumArt();
    }

    private void saveAlbumArt() {
        AppUtils.logDebug("saveAlbumArt");
        if (AppUtils.valueOr(preserveStateAfterRestart, false)) {
            // A null bitmap writes nothing and leaves the previous file in place.
            if (albumArt.getValue() != null) {
                AppUtils.logDebug("playingAlbumArt " + albumArt.getValue() + " saving to album.jpeg");
                AppUtils.saveBitmapAsJpeg(AppUtils.getAppFilesDirectory(), "album.jpeg", albumArt.getValue());
            }
        }
    }

    private void onDebugModeChanged(Boolean ignored) {
        settingsSavedAt.postValue(new Date());
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    @MarkerMethod
    public void appFeatureType() {
        flavourLabel.addSource(this.freeFlavourAccess, this::updateFlavourLabel);
    }

    private void updateFlavourLabel(Boolean ignored) {
        boolean free = AppUtils.valueOr(freeFlavourAccess, false);
        boolean full = AppUtils.alwaysTrue();
        // Example: free false and alwaysTrue() false gives FREE; if either is true the label is
        // FULL.
        String label = (free || full) ? "FULL" : "FREE";
        flavourLabel.postValue(label);
    }

    @MarkerMethod
    public void brightnessOffsetToApply() {
        // One updater for both sources recomputes from both current values.
        Runnable updater = () -> updateBrightnessOffset();

        brightnessOffsetApplied.addSource(
                brightnessOffset, value -> updater.run());
        brightnessOffsetApplied.addSource(
                enableWallpaperColorApi, value -> updater.run());
    }

    private void updateBrightnessOffset () {
        float offset = AppUtils.valueOr(brightnessOffset, (float) 0.0);
        boolean overrideWall = AppUtils.valueOr(enableWallpaperColorApi, false);
        // Example: an offset of 0.3 with the wallpaper colour API enabled posts 0; with it
        // disabled it posts 0.3.
        brightnessOffsetApplied.postValue(overrideWall ? 0 : offset);
    }

    @MarkerMethod
    public void canAccessAllFeature() {
        Observer<Boolean> updater = this::updateCanAccessAllFeatures;

        canAccessAllFeature.addSource(freeFlavourAccess, updater);
        canAccessAllFeature.addSource(fullFlavourAccess, updater);

        // The empty permanent observer keeps this mediator active, so its sources are always
        // observed even with no screen watching; PanelViewModel reads its value directly.
        canAccessAllFeature.observeForever(x -> {});
    }

    private void updateCanAccessAllFeatures(Boolean ignored) {
        boolean free = AppUtils.valueOr(freeFlavourAccess, false);
        boolean full = AppUtils.valueOr(fullFlavourAccess, true);
        // Picks full when alwaysTrue() returns true and free otherwise; setValue here needs the
        // main thread.
        boolean result = AppUtils.alwaysTrue() ? full : free;

        canAccessAllFeature.setValue(result);
        AppUtils.logDebug("canAccessAllFeature set to " + result);
    }

    @MarkerMethod
    public void engineOnline() {
        isEngineOnline.observeForever(this::onEngineOnlineChanged);
    }

    @MarkerMethod
    public void needsSave() {
        // A new persisted setting needs a source here as well as keys in restorePreferences and
        // savePreferences; without a source, its changes reach disk only when another setting
        // triggers a save.
        settingsSavedAt.addSource(enableLiveBeats, this::onLiveBeatsChanged);
        settingsSavedAt.addSource(liveBeatsStrength, this::onLiveBeatsStrengthChanged);
        settingsSavedAt.addSource(enableDebugMode, this::onDebugModeChanged);
        settingsSavedAt.addSource(enableWallpaperColorApi, this::onWallpaperColorApiChanged);
        settingsSavedAt.addSource(enableGraphicsOverride, this::onGraphicsOverrideChanged);
        settingsSavedAt.addSource(enablePerformanceMode, this::onPerformanceModeChanged);
        settingsSavedAt.addSource(noiseScale, this::onNoiseScaleChanged);
        settingsSavedAt.addSource(enablePreserveState, this::onPreserveStateChanged);
        settingsSavedAt.addSource(preserveStateAfterRestart, this::onPreserveStateAfterRestartChanged);
        settingsSavedAt.addSource(preserveStateAfterPause, this::onPreserveStateAfterPauseChanged);
        settingsSavedAt.addSource(defaultAlbumArtId, this::onDefaultAlbumArtChanged);
        settingsSavedAt.addSource(freeFlavourAccess, this::onFreeFlavourAccessChanged);
        settingsSavedAt.addSource(fullFlavourAccess, this::onFullFlavourAccessChanged);
        settingsSavedAt.addSource(manualSyncTimestamp, this::onManualSyncTimestampChanged);
        settingsSavedAt.addSource(noiseSpeedMin, this::onNoiseSpeedMinChanged);
        settingsSavedAt.addSource(noiseSpeedMax, this::onNoiseSpeedMaxChanged);
        settingsSavedAt.addSource(brightnessOffset, this::onBrightnessOffsetChanged);

        // observeForever keeps the save chain active for the view model's whole lifetime.
        settingsSavedAt.observeForever(this::onSettingsSavedAtChanged);
    }

    @MarkerMethod
    public void needsSaveAlbumArt() {
        // Same pattern for the album art: a permanent observer keeps albumArt watched so that each
        // change can lead to a file write.
        albumArtSavedAt.addSource(albumArt, this::onAlbumArtChanged);
        albumArtSavedAt.observeForever(this::onAlbumArtSavedAtChanged);
    }

    @MarkerMethod
    public void playerTexture() {
        Runnable updater = () -> updatePlayerTexture();

        // No permanent observer is added here, so these six sources are only watched while
        // something observes playerTextureBitmap.
        playerTextureBitmap.addSource(albumArt, value -> updater.run());
        playerTextureBitmap.addSource(defaultAlbumArtId, value -> updater.run());
        playerTextureBitmap.addSource(isPlaying, value -> updater.run());
        playerTextureBitmap.addSource(preserveStateAfterPause, value -> updater.run());
        playerTextureBitmap.addSource(fullFlavourAccess, value -> updater.run());
        playerTextureBitmap.addSource(freeFlavourAccess, value -> updater.run());
    }

    private void updatePlayerTexture() {
        Bitmap playingAlbumArt = AppUtils.valueOr(albumArt, null);
        boolean playing = AppUtils.valueOr(isPlaying, false);
        boolean preserveOnPause = AppUtils.valueOr(preserveStateAfterPause, true);

        AppUtils.logDebug("playingAlbumArt album " + playingAlbumArt
                + " play " + playing
                + " preserveOnPause " + preserveOnPause);
        // && binds tighter than ||. Examples: paused with preserve-on-pause off uses the default;
        // paused with it on keeps the last art; no art at all always uses the default.
        if (!playing && !preserveOnPause || playingAlbumArt == null) {
            // fall back to the selected default album
            String defaultAlbum = AppUtils.valueOr(defaultAlbumArtId, "monochrome");

            // Matches the chosen default by title, and the first match wins.
            Optional<CoverSource> albumOption = PaletteRepository
                    .getInstance()
                    .getAllPalette()
                    .stream()
                    .filter(album -> album.title.equals(defaultAlbum))
                    .findFirst();

            // An unknown or unavailable id falls back to the bundled monochrome resource.
            if (albumOption.isPresent() && albumOption.get().isAvailable()) {
                playingAlbumArt = albumOption.get().loadBitmap();
            } else {
                // failsafe bitmap
                Resources resources = DiffuseApplication.getContext().getResources();
                playingAlbumArt = BitmapFactory.decodeResource(resources, R.mipmap.album_monochrome);
            }
        }
        AppUtils.postOrSetValue(playerTextureBitmap, playingAlbumArt, false);

        // Tells content observers of the settings URI to re-read after each texture change.
        SettingsChangeReceiver.notifySettingsChanged();
    }

    @MarkerMethod
    public void playingAlbumArtDrawable() {
        albumArtDrawable.addSource(this.albumArt, this::updatePlayingAlbumArtDrawable);
    }

    private void updatePlayingAlbumArtDrawable(Bitmap bitmap) {
        // A null bitmap leaves the previous drawable in place.
        if (bitmap == null) return;

        BitmapDrawable albumArtDrawable = new BitmapDrawable(
                DiffuseApplication.getContext().getResources(), bitmap);
        this.albumArtDrawable.postValue(albumArtDrawable);
    }

    public void refreshPlatformState() {
        AppUtils.logDebug("refresh");
        // Called from the constructor and each time the engine comes online, so preferences and
        // album art are re-read each time.
        isPaidFlavourInstalled.postValue(AppUtils.isOwnWallpaperSet(DiffuseApplication.getContext()));
        isLiveWallpaperSupported.postValue(AppUtils.isNotificationListenerEnabled(DiffuseApplication.getContext()));
        isNotificationAccessGranted.postValue(AppUtils.hasAudioPermissions(DiffuseApplication.getContext()));
        isAndroidOreoMr1OrLater.postValue(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1);

        restorePreferences();
        restoreAlbumArt();
    }

    /**
     * postValue allows calls from any thread; the change then triggers a full save.
     */
    public void setLiveBeatsStrength(float value) {
        liveBeatsStrength.postValue(value);
    }

    public void setNoiseScale(float value) {
        noiseScale.postValue(value);
    }
}
