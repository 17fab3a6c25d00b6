/*
 * Derives the panel's visibility flags and progress text from the shared PlayerViewModel, reached
 * through ViewModelHolder.INSTANCE. The constructor runs the MarkerMethod methods, and each one
 * adds PlayerViewModel LiveData fields as sources of one mediator here, with a private update
 * method that recomputes and posts the result. setupPanelVisible is in turn derived from three of
 * this class's own mediators. A mediator only observes its sources while it has an active
 * observer, and postValue delivers on the main thread, so results appear asynchronously.
 */
package com.raldefen.lwp.music.apple.viewmodel;

import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.raldefen.lwp.music.apple.manager.ViewModelHolder;
import com.raldefen.lwp.music.apple.util.AppUtils;
import com.raldefen.lwp.music.apple.annotation.MarkerMethod;

public class PanelViewModel extends BaseViewModel {
    public MediatorLiveData<Boolean> piratedNoticeVisible = new MediatorLiveData<>();
    public MediatorLiveData<Boolean> manualSyncVisible = new MediatorLiveData<>();
    public MediatorLiveData<Boolean> iapNoticeVisible = new MediatorLiveData<>();
    public MediatorLiveData<Boolean> liveBeatsEnabled = new MediatorLiveData<>();
    public MediatorLiveData<Boolean> setWallpaperButtonVisible = new MediatorLiveData<>();
    public MediatorLiveData<Boolean> setNotificationButtonVisible = new MediatorLiveData<>();
    public MediatorLiveData<Boolean> audioPermissionVisible = new MediatorLiveData<>();
    public MediatorLiveData<Boolean> setupPanelVisible = new MediatorLiveData<>();
    public MediatorLiveData<Boolean> playingTitleVisible = new MediatorLiveData<>();
    public MediatorLiveData<Boolean> playingTextVisible = new MediatorLiveData<>();
    public MediatorLiveData<Boolean> playingSubTextVisible = new MediatorLiveData<>();
    public MediatorLiveData<Boolean> albumArtVisible = new MediatorLiveData<>();
    public MediatorLiveData<String> playingProgressText = new MediatorLiveData<>();
    /**
     * Fixed once from the running SDK level; no source ever updates it.
     */
    public MutableLiveData<Boolean> isAndroidOreoOrLater = new MutableLiveData<>(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O);

    public PanelViewModel() {
        invokeAnnotatedMethods();
    }

    private void updatePlayingTitleVisibility(String result) {
        // A null or empty title hides it; any non-empty string shows it.
        playingTitleVisible.postValue(result != null && result.length() > 0);
    }

    private void updateSetNotificationButtonVisibility(Boolean result) {
        // Shows the button while isLiveWallpaperSupported is false; the Boolean is unboxed, so the
        // source must not carry null.
        setNotificationButtonVisible.postValue(!result);
    }

    private void updateSetWallpaperButtonVisibility(Boolean result) {
        // Shows while isPaidFlavourInstalled, which refreshPlatformState fills from
        // AppUtils.isOwnWallpaperSet, is false.
        setWallpaperButtonVisible.postValue(!result);
    }

    private void updateSetupPanelVisibility(Boolean result) {
        // Ignores the argument and reads all three mediators, so whichever one fired the result
        // covers all of them, with unset values counted as false. Example: wallpaper false,
        // notification false and permission true gives a visible panel.
        boolean showSetWallpaper = AppUtils.valueOr(setWallpaperButtonVisible, false);
        boolean showSetNotification = AppUtils.valueOr(setNotificationButtonVisible, false);
        boolean showPermission = AppUtils.valueOr(audioPermissionVisible, false);
        setupPanelVisible.postValue(showSetWallpaper || showSetNotification || showPermission);
    }

    private void updateLiveBeatsEnabled() {
        // Enabled only when canAccessAllFeature and isNotificationAccessGranted on the
        // PlayerViewModel are both true; unset values count as false.
        boolean licensed = AppUtils.valueOr(
                ViewModelHolder.INSTANCE.getViewModel().canAccessAllFeature, false);
        boolean loaded = AppUtils.valueOr(
                ViewModelHolder.INSTANCE.getViewModel().isNotificationAccessGranted, false);
        liveBeatsEnabled.postValue(licensed && loaded);
    }

    private void updatePlayingProgressText(Long ignored) {
        // The argument is ignored: the position is re-read from PlayerViewModel, with 0 while it
        // is unset, and formatted by AppUtils.formatTime.
        long position = AppUtils.valueOr(
                ViewModelHolder.INSTANCE.getViewModel().playbackPosition, 0L);
        playingProgressText.postValue(String.format("%s", AppUtils.formatTime(position)));
    }

    private void updateAudioPermissionVisibility(Boolean value) {
        boolean loaded = AppUtils.valueOr(
                ViewModelHolder.INSTANCE.getViewModel().isNotificationAccessGranted, false);
        boolean licensed = AppUtils.valueOr(
                ViewModelHolder.INSTANCE.getViewModel().canAccessAllFeature, false);
        // Shown when features are accessible but isNotificationAccessGranted, which comes from
        // AppUtils.hasAudioPermissions, is false; the argument is ignored, so either source gives
        // the same result.
        audioPermissionVisible.postValue(licensed && !loaded);
    }

    private void updateIapNoticeVisibility(Boolean licensed) {
        // Shown only when licensed is false and AppUtils.alwaysTrue() returns false; with licensed
        // true it stays hidden whatever that call returns.
        this.iapNoticeVisible.postValue(!licensed && !AppUtils.alwaysTrue());
    }

    private void updateManualSyncVisibility(Boolean licensed) {
        this.manualSyncVisible.postValue(!licensed && !AppUtils.alwaysTrue());
    }

    private void updatePiratedNoticeVisibility(Boolean licensed) {
        // Needs alwaysTrue() to be true, the reverse of the two notices above, so for the same
        // licensed value it and the IAP notice are never both shown.
        this.piratedNoticeVisible.postValue(!licensed && AppUtils.alwaysTrue());
    }

    private void updateAlbumArtVisibility(Drawable albumArt) {
        // Only null hides the art; PlayerViewModel's drawable updater skips null bitmaps, so
        // clearing the album art does not hide it.
        this.albumArtVisible.postValue(albumArt != null);
    }

    private void updatePlayingSubTextVisibility(String text) {
        this.playingSubTextVisible.postValue(text != null && text.length() > 0);
    }

    private void updatePlayingTextVisibility(String text) {
        this.playingTextVisible.postValue(text != null && text.length() > 0);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    @MarkerMethod
    public void enableLiveBeatsCheckBox() {
        // Both sources share one updater that ignores which value changed and recomputes from
        // both, so the order of updates doesn't matter.
        Runnable updater = () -> updateLiveBeatsEnabled();

        this.liveBeatsEnabled.addSource(
                ViewModelHolder.INSTANCE.getViewModel().canAccessAllFeature, ignored -> updater.run());
        this.liveBeatsEnabled.addSource(
                ViewModelHolder.INSTANCE.getViewModel().isNotificationAccessGranted, ignored -> updater.run());
    }

    @MarkerMethod
    public void playingProgressReadable() {
        this.playingProgressText.addSource(ViewModelHolder.INSTANCE.getViewModel().playbackPosition,
                this::updatePlayingProgressText);
    }

    @MarkerMethod
    public void showAudioPermissionButton() {
        Observer<Boolean> updater = this::updateAudioPermissionVisibility;
        // Registered on both inputs because the result depends on both.
        this.audioPermissionVisible.addSource(
                ViewModelHolder.INSTANCE.getViewModel().isNotificationAccessGranted, updater);
        this.audioPermissionVisible.addSource(
                ViewModelHolder.INSTANCE.getViewModel().canAccessAllFeature, updater);
    }

    @MarkerMethod
    public void showIAPNotice() {
        // Both the IAP notice and the manual-sync button follow freeFlavourAccess, while the
        // pirated notice follows fullFlavourAccess.
        this.iapNoticeVisible.addSource(ViewModelHolder.INSTANCE.getViewModel().freeFlavourAccess,
                this::updateIapNoticeVisibility);
    }

    @MarkerMethod
    public void showManualSyncButton() {
        this.manualSyncVisible.addSource(ViewModelHolder.INSTANCE.getViewModel().freeFlavourAccess,
                this::updateManualSyncVisibility);
    }

    @MarkerMethod
    public void showPiratedNotice() {
        this.piratedNoticeVisible.addSource(ViewModelHolder.INSTANCE.getViewModel().fullFlavourAccess,
                this::updatePiratedNoticeVisibility);
    }

    @MarkerMethod
    public void showPlayingAlbumArt() {
        this.albumArtVisible.addSource(ViewModelHolder.INSTANCE.getViewModel().albumArtDrawable,
                this::updateAlbumArtVisibility);
    }

    @MarkerMethod
    public void showPlayingSubText() {
        this.playingSubTextVisible.addSource(ViewModelHolder.INSTANCE.getViewModel().playingSubText,
                this::updatePlayingSubTextVisibility);
    }

    @MarkerMethod
    public void showPlayingText() {
        this.playingTextVisible.addSource(ViewModelHolder.INSTANCE.getViewModel().playingText,
                this::updatePlayingTextVisibility);
    }

    @MarkerMethod
    public void showPlayingTitle() {
        this.playingTitleVisible.addSource(ViewModelHolder.INSTANCE.getViewModel().playingTitle,
                this::updatePlayingTitleVisibility);
    }

    @MarkerMethod
    public void showSetNotificationButton() {
        this.setNotificationButtonVisible.addSource(
                ViewModelHolder.INSTANCE.getViewModel().isLiveWallpaperSupported,
                this::updateSetNotificationButtonVisibility);
    }

    @MarkerMethod
    public void showSetWallpaperButton() {
        this.setWallpaperButtonVisible.addSource(
                ViewModelHolder.INSTANCE.getViewModel().isPaidFlavourInstalled,
                this::updateSetWallpaperButtonVisibility);
    }

    @MarkerMethod
    public void showSetupPanel() {
        Observer<Boolean> updater = this::updateSetupPanelVisibility;
        // These sources are this class's own mediators: observing the panel keeps all three
        // active, and the panel updates only after their posted values land.
        this.setupPanelVisible.addSource(setWallpaperButtonVisible, updater);
        this.setupPanelVisible.addSource(setNotificationButtonVisible, updater);
        this.setupPanelVisible.addSource(audioPermissionVisible, updater);
    }
}
