package com.raldefen.lwp.music.apple.viewmodel;

import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.lifecycle.q;
import androidx.lifecycle.s;
import androidx.lifecycle.t;

import com.raldefen.lwp.music.apple.manager.ViewModelHolder;
import com.raldefen.lwp.music.apple.util.AppUtils;
import com.raldefen.lwp.music.apple.annotation.MarkerMethod;

/**
 * Visibility flags for the panel, derived from the shared player view model that ViewModelHolder
 * holds.
 */
public class PanelViewModel extends BaseViewModel {
    public q<Boolean> piratedNoticeVisible = new q<>();
    public q<Boolean> manualSyncVisible = new q<>();
    public q<Boolean> iapNoticeVisible = new q<>();
    public q<Boolean> liveBeatsEnabled = new q<>();
    public q<Boolean> setWallpaperButtonVisible = new q<>();
    public q<Boolean> setNotificationButtonVisible = new q<>();
    public q<Boolean> audioPermissionVisible = new q<>();
    public q<Boolean> setupPanelVisible = new q<>();
    public q<Boolean> playingTitleVisible = new q<>();
    public q<Boolean> playingTextVisible = new q<>();
    public q<Boolean> playingSubTextVisible = new q<>();
    public q<Boolean> albumArtVisible = new q<>();
    public q<String> playingProgressText = new q<>();
    /**
     * Computed once from SDK_INT when the field is initialised.
     */
    public s<Boolean> isAndroidOreoOrLater = new s<>(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O);

    public PanelViewModel() {
        new s<>(false);

        // Field initialisers run before this body, so no marked method sees a null field when it
        // wires its sources.
        invokeAnnotatedMethods();
    }

    private void updatePlayingTitleVisibility(String result) {
        // A null title and an empty title both count as absent.
        playingTitleVisible.k(result != null && result.length() > 0);
    }

    private void updateSetNotificationButtonVisibility(Boolean result) {
        // Inverted, so the button shows only while the source flag is false. A null flag throws
        // NullPointerException on unboxing.
        setNotificationButtonVisible.k(!result);
    }

    private void updateSetWallpaperButtonVisibility(Boolean result) {
        setWallpaperButtonVisible.k(!result);
    }

    private void updateSetupPanelVisibility(Boolean result) {
        // Unset flags count as hidden, so the panel shows only once at least one of the three is
        // known to be true.
        boolean showSetWallpaper = AppUtils.valueOr(setWallpaperButtonVisible, false);
        boolean showSetNotification = AppUtils.valueOr(setNotificationButtonVisible, false);
        boolean showPermission = AppUtils.valueOr(audioPermissionVisible, false);
        setupPanelVisible.k(showSetWallpaper || showSetNotification || showPermission);
    }

    private void updateLiveBeatsEnabled() {
        // Enabled only when both flags are true, and an unset flag counts as false.
        boolean licensed = AppUtils.valueOr(
                ViewModelHolder.INSTANCE.getViewModel().canAccessAllFeature, false);
        boolean loaded = AppUtils.valueOr(
                ViewModelHolder.INSTANCE.getViewModel().isNotificationAccessGranted, false);
        liveBeatsEnabled.k(licensed && loaded);
    }

    private void updatePlayingProgressText(Long duration) {
        // Shows the shared playback position formatted by AppUtils.formatTime, or 0 when it is
        // unset.
        long position = AppUtils.valueOr(
                ViewModelHolder.INSTANCE.getViewModel().playbackPosition, 0L);
        playingProgressText.k(String.format("%s", AppUtils.formatTime(position)));
    }

    private void updateAudioPermissionVisibility(Boolean value) {
        boolean loaded = AppUtils.valueOr(
                ViewModelHolder.INSTANCE.getViewModel().isNotificationAccessGranted, false);
        boolean licensed = AppUtils.valueOr(
                ViewModelHolder.INSTANCE.getViewModel().canAccessAllFeature, false);
        // The permission button shows only to licensed users whose access flag is false. For
        // example, licensed and not granted shows it, while unlicensed hides it.
        audioPermissionVisible.k(licensed && !loaded);
    }

    private void updateIapNoticeVisibility(Boolean licensed) {
        this.iapNoticeVisible.k(!licensed && !AppUtils.alwaysTrue());
    }

    private void updateManualSyncVisibility(Boolean licensed) {
        this.manualSyncVisible.k(!licensed && !AppUtils.alwaysTrue());
    }

    private void updatePiratedNoticeVisibility(Boolean licensed) {
        this.piratedNoticeVisible.k(!licensed && AppUtils.alwaysTrue());
    }

    private void updateAlbumArtVisibility(Drawable albumArt) {
        this.albumArtVisible.k(albumArt != null);
    }

    private void updatePlayingSubTextVisibility(String text) {
        this.playingSubTextVisible.k(text != null && text.length() > 0);
    }

    private void updatePlayingTextVisibility(String text) {
        this.playingTextVisible.k(text != null && text.length() > 0);
    }

    @Override
    protected void d() {
        super.d();
    }

    /**
     * Runs once from the constructor through invokeAnnotatedMethods. It must stay public and take
     * no parameters.
     */
    @MarkerMethod
    public void enableLiveBeatsCheckBox() {
        // Both sources share one updater that rereads both flags, so the result never depends on
        // which source fired.
        Runnable updater = () -> updateLiveBeatsEnabled();

        this.liveBeatsEnabled.n(
                ViewModelHolder.INSTANCE.getViewModel().canAccessAllFeature, ignored -> updater.run());
        this.liveBeatsEnabled.n(
                ViewModelHolder.INSTANCE.getViewModel().isNotificationAccessGranted, ignored -> updater.run());
    }

    @MarkerMethod
    public void playingProgressReadable() {
        this.playingProgressText.n(ViewModelHolder.INSTANCE.getViewModel().playbackPosition,
                this::updatePlayingProgressText);
    }

    @MarkerMethod
    public void showAudioPermissionButton() {
        // One updater for both sources, and it rereads both flags each time.
        t<Boolean> updater = this::updateAudioPermissionVisibility;
        this.audioPermissionVisible.n(
                ViewModelHolder.INSTANCE.getViewModel().isNotificationAccessGranted, updater);
        this.audioPermissionVisible.n(
                ViewModelHolder.INSTANCE.getViewModel().canAccessAllFeature, updater);
    }

    @MarkerMethod
    public void showIAPNotice() {
        this.iapNoticeVisible.n(ViewModelHolder.INSTANCE.getViewModel().freeFlavourAccess,
                this::updateIapNoticeVisibility);
    }

    @MarkerMethod
    public void showManualSyncButton() {
        this.manualSyncVisible.n(ViewModelHolder.INSTANCE.getViewModel().freeFlavourAccess,
                this::updateManualSyncVisibility);
    }

    @MarkerMethod
    public void showPiratedNotice() {
        this.piratedNoticeVisible.n(ViewModelHolder.INSTANCE.getViewModel().fullFlavourAccess,
                this::updatePiratedNoticeVisibility);
    }

    @MarkerMethod
    public void showPlayingAlbumArt() {
        this.albumArtVisible.n(ViewModelHolder.INSTANCE.getViewModel().albumArtDrawable,
                this::updateAlbumArtVisibility);
    }

    @MarkerMethod
    public void showPlayingSubText() {
        this.playingSubTextVisible.n(ViewModelHolder.INSTANCE.getViewModel().playingSubText,
                this::updatePlayingSubTextVisibility);
    }

    @MarkerMethod
    public void showPlayingText() {
        this.playingTextVisible.n(ViewModelHolder.INSTANCE.getViewModel().playingText,
                this::updatePlayingTextVisibility);
    }

    @MarkerMethod
    public void showPlayingTitle() {
        this.playingTitleVisible.n(ViewModelHolder.INSTANCE.getViewModel().playingTitle,
                this::updatePlayingTitleVisibility);
    }

    @MarkerMethod
    public void showSetNotificationButton() {
        this.setNotificationButtonVisible.n(
                ViewModelHolder.INSTANCE.getViewModel().isLiveWallpaperSupported,
                this::updateSetNotificationButtonVisibility);
    }

    @MarkerMethod
    public void showSetWallpaperButton() {
        this.setWallpaperButtonVisible.n(
                ViewModelHolder.INSTANCE.getViewModel().isPaidFlavourInstalled,
                this::updateSetWallpaperButtonVisibility);
    }

    @MarkerMethod
    public void showSetupPanel() {
        // Reads this object's own three button flags, not the shared model, and all three are
        // reread on every recompute.
        t<Boolean> updater = this::updateSetupPanelVisibility;
        this.setupPanelVisible.n(setWallpaperButtonVisible, updater);
        this.setupPanelVisible.n(setNotificationButtonVisible, updater);
        this.setupPanelVisible.n(audioPermissionVisible, updater);
    }
}
