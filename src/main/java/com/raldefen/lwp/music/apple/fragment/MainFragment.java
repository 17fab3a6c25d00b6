/*
 * Backs the app's main settings screen: it inflates a data-bound layout and hands it this
 * fragment, the shared settings view model and a fragment-scoped panel model, so the layout can
 * call the public handlers that take a View. Several handlers read current values from the model
 * held by ViewModelHolder, then start an activity, show a dialog, or write a new value back to
 * that same model. Dialog buttons route to private helpers that finish the action. Taps from
 * onTapTrigger travel through an Rx stream into onDebugClicks, which toggles debug mode. The
 * binding only exists after onCreateView, and onResume dereferences it.
 */
package com.raldefen.lwp.music.apple.fragment;

import android.Manifest;
import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.raldefen.lwp.music.apple.R;
import com.raldefen.lwp.music.apple.activity.LaunchMusicAppsActivity;
import com.raldefen.lwp.music.apple.activity.ScreenRecordActivity;
import com.raldefen.lwp.music.apple.activity.SelectDefaultPaletteActivity;
import com.raldefen.lwp.music.apple.application.DiffuseApplication;
import com.raldefen.lwp.music.apple.binding.FragmentSettingsBinding;
import com.raldefen.lwp.music.apple.manager.BillingManager;
import com.raldefen.lwp.music.apple.manager.PlayerController;
import com.raldefen.lwp.music.apple.manager.ToastHelper;
import com.raldefen.lwp.music.apple.manager.ViewModelHolder;
import com.raldefen.lwp.music.apple.share.ShareImageTask;
import com.raldefen.lwp.music.apple.util.AppUtils;
import com.raldefen.lwp.music.apple.view.AcknowledgementDialogView;
import com.raldefen.lwp.music.apple.view.ShareStyleDialogView;
import com.raldefen.lwp.music.apple.viewmodel.PanelViewModel;
import com.raldefen.lwp.music.apple.service.LiveWallpaperService;
import com.raldefen.lwp.music.apple.service.NotificationPeekService;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.subjects.PublishSubject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class MainFragment extends Fragment {
    /**
     * Assigned in onCreateView; onResume reads buttonRow from it, so it must not run before the
     * view is created.
     */
    private FragmentSettingsBinding binding;
    /**
     * Scoped to this fragment by ViewModelProvider and exposed to the layout as the player state.
     */
    private PanelViewModel panelViewModel;
    /**
     * Receives one timestamp per tap from onTapTrigger; the stream below is subscribed at
     * construction, so taps are counted for the fragment's whole lifetime.
     */
    private final PublishSubject<Date> dateSubject = PublishSubject.create();
    // Sliding window of the last six taps, seeded with old dates so the first taps do not count as fast
    private final Disposable clickStream = dateSubject
            .startWithIterable(IntStream.rangeClosed(1, 5)
                    .mapToObj(i -> new Date(i * 2000))
                    .collect(Collectors.toList()))
            .buffer(6, 1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onDebugClicks, AppUtils::logException);

    /**
     * Both audio-source buttons share one intent built in onRecordClicked; only the useMic extra
     * differs before ScreenRecordActivity starts.
     */
    private void onMicAudioSelected(final Intent intent, final DialogInterface dialogInterface, final int which) {
        intent.putExtra("useMic", true);
        startActivity(intent);
    }

    private void onDeviceAudioSelected(final Intent intent, final DialogInterface dialogInterface, final int which) {
        intent.putExtra("useMic", false);
        startActivity(intent);
    }

    /**
     * Delegates to BillingManager with the host activity and the view that opened the dialog.
     */
    private void onBuyIapClicked(final View v, final DialogInterface dialogInterface, final int which) {
        BillingManager.INSTANCE.buyIAP(requireActivity(), v);
    }

    /**
     * Receives a window of the six most recent timestamps and counts those within 2000 ms of the
     * newest, the newest itself included. On the first real tap the window is four seeded dates
     * from 1970 plus the tap, so the count is 1 and nothing is shown. Three taps within two
     * seconds give a count of 3, so the toast says 3 more clicks are needed.
     */
    private void onDebugClicks(final List<Date> clickDates) throws Throwable {
        final Date lastClick = clickDates.get(clickDates.size() - 1);
        long fastClicks = clickDates
                .stream()
                .filter(d -> lastClick.getTime() - d.getTime() < 2000)
                .count();

        final ViewModelHolder settings = ViewModelHolder.INSTANCE;
        // A missing value is treated as debug mode off, so the first toggle enables it.
        final Boolean isDebugModeEnabled = AppUtils.valueOr(settings.getViewModel().enableDebugMode, Boolean.FALSE);

        // Six means every timestamp in the window is a real tap inside two seconds. A further tap
        // still toggles again if the last six all stay within two seconds of it.
        if (fastClicks == 6) {
            ToastHelper.getInstance().update(
                    String.format(getString(R.string.debug_mode_now_ed),
                            getString(isDebugModeEnabled ? R.string.disabled : R.string.enabled))
            );
            // The toast is built from the old value, so it names the state being switched to.
            AppUtils.postOrSetValue(settings.getViewModel().enableDebugMode, !isDebugModeEnabled, false);
        } else {
            // A count of 1 is just the current tap alone, which is ordinary use and shows nothing.
            if (fastClicks <= 1) {
                // skip
            } else {
                ToastHelper.getInstance().update(
                        String.format(getString(R.string.debug_mode_v_in_s_clicks),
                                getString(isDebugModeEnabled ? R.string.disable : R.string.enable),
                                6 - fastClicks)
                );
            }
        }
    }

    /**
     * Runs once PlayerController has supplied the screenshot path, and hands that path, the
     * artwork, both texts and the watermark choice to ShareImageTask as one parameter object.
     */
    private void captureAndShareScreenshot(final Bitmap albumArt,
                                           final String albumName,
                                           final String artistName,
                                           final boolean addWatermark,
                                           final String path) {
        AppUtils.logDebug("GdxPlayerManager.INSTANCE.getScreenshot -> " + path);
        new ShareImageTask(requireActivity()).execute(
                new ShareImageTask.ShareParams(path, albumArt, albumName, artistName, addWatermark)
        );
    }

    /**
     * The indexes follow the order in which showFeedbackDialog adds its items: 0 is the email
     * entry and 1 the rating entry. Any other index does nothing.
     */
    private void onFeedbackOptionSelected(final @NonNull DialogInterface dialog, final int which) {
        switch (which) {
            case 0:
                sendSupportEmail();
                break;
            case 1:
                openAppStore();
                break;
            default:
        }
    }

    private void shareWithStyle(final AlertDialog dialog,
                                final Bitmap albumArt,
                                final String albumName,
                                final String artistName,
                                final boolean addWatermark) {
        // The style dialog is closed before the asynchronous screenshot starts, and the toast
        // tells the user work is under way until the share sheet appears.
        dialog.dismiss();
        ToastHelper.getInstance().show(getString(R.string.label_generating_album), false);
        PlayerController.INSTANCE.getScreenshot(path -> {
            captureAndShareScreenshot(albumArt, albumName, artistName, addWatermark, path);
        });
    }

    /**
     * Returns true when one of two attempts to open the notification-listener settings starts an
     * activity, and false only if both throw.
     */
    public boolean openNotificationAccess(final View v) {
        Toast.makeText(v.getContext(), R.string.toast_enable_diffuse_access_notification, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The component is written as package name, a slash, then the service class name.
        final String cn = DiffuseApplication.getInstance().getPackageName() + "/" + NotificationPeekService.class.getName();
        final Bundle extra = new Bundle();
        extra.putString(":settings:fragment_args_key", cn);

        // The first attempt adds the component under the settings argument key, both directly and
        // inside a nested bundle. If starting fails, the exception is logged and the start is
        // tried once more.
        try {
            intent.putExtra(":settings:fragment_args_key", cn);
            intent.putExtra(":settings:show_fragment_args", extra);
            startActivity(intent);
            return true;
        } catch (Exception e) {
            AppUtils.logException(e);
        }

        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            AppUtils.logException(e);
        }

        return false;
    }

    public void onRecordClicked(final View v) {
        // One intent is shared by both buttons, and no activity starts until the user picks an
        // audio source.
        final Intent intent = new Intent(v.getContext(), ScreenRecordActivity.class);
        new MaterialAlertDialogBuilder(v.getContext())
                .setTitle(R.string.label_choose_audio_source_for_recording)
                .setMessage(R.string.label_choose_audio_source_for_recording_desc)
                .setPositiveButton(R.string.label_mic_audio, (bd, i) -> onMicAudioSelected(intent, bd, i))
                .setNeutralButton(R.string.label_device_audio, (bd, i) -> onDeviceAudioSelected(intent, bd, i))
                .show();
    }

    /**
     * Shows one of two dialogs depending on whether the next allowed manual sync time has passed.
     * Both offer buying the full version and cancelling.
     */
    public void onLimitationClicked(final View v) {
        final ViewModelHolder vmh = ViewModelHolder.INSTANCE;
        final Long expirationTime = vmh.getViewModel().getNextManualSyncTime();
        final Date expirationDate = new Date(expirationTime);
        final MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(v.getContext())
                .setPositiveButton(R.string.button_buy_full_version, (d, i) -> onBuyIapClicked(v, d, i))
                .setNegativeButton(R.string.button_cancel, (d, i) -> {
                });
        // If the stored time is earlier than now, a sync button is added. Otherwise the dialog
        // explains the limit and shows the time when it ends.
        final MaterialAlertDialogBuilder dialogBuilder = expirationTime < System.currentTimeMillis() ?
                dialog
                        .setNeutralButton(R.string.button_sync, (d, i) -> {
                            final ViewModelHolder vmh2 = ViewModelHolder.INSTANCE;
                            // Syncing pushes the current album art, or null if none is set, to the
                            // player, then records now as the manual sync time, which sets the
                            // next sync window.
                            Bitmap albumArt = AppUtils.valueOr(vmh2.getViewModel().albumArt, null);
                            PlayerController.INSTANCE.setPlayerTexture(albumArt, true);
                            vmh2.getViewModel().manualSyncTimestamp.setValue(System.currentTimeMillis());
                        })
                        .setTitle(R.string.label_free_ver_limitation)
                        .setMessage(R.string.label_free_ver_limitation_desc)
                :
                dialog
                        .setTitle(R.string.label_free_ver_limitation_in_enforce)
                        .setMessage(String.format(getString(R.string.label_free_ver_limitation_in_enforce_dec),
                                expirationDate.toString()));
        dialogBuilder.create().show();
    }

    /**
     * Writes the collected logcat to a fixed-name file in the cache directory, replacing any
     * earlier copy, then offers it to an email app as an attachment.
     */
    public void sendLogs(final View v) {
        final String logcat = AppUtils.readLogcat(v.getContext());
        final File file = new File(
                DiffuseApplication.getInstance().getCacheDir(),
                DiffuseApplication.getInstance().getString(R.string.local_adb_log_file_name)
        );

        try {
            FileOutputStream fos = new FileOutputStream(file, false);
            PrintStream ps = new PrintStream(fos);
            ps.println(logcat);
            ps.close();
            fos.flush();
            fos.close();

            // A content URI from the FileProvider authority lets another app open a file in this
            // app's private cache.
            final Uri uri = FileProvider.getUriForFile(
                    DiffuseApplication.getInstance(),
                    DiffuseApplication.getInstance().getString(R.string.file_provider_authority),
                    file
            );

            final Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.support_email)});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.label_diffuse_logs));
            emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.label_send_log_notice));
            emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // Without this read grant the receiving email app could not open the attached URI.
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivity(Intent.createChooser(emailIntent, getString(R.string.send_support_email)));
            ToastHelper.getInstance().show(getString(R.string.select_email_client_send_log), false);
        } catch (Exception e) {
            AppUtils.logException(e);
            ToastHelper.getInstance().show(getString(R.string.label_error_getting_logs), true);
        }
    }

    public void onTapTrigger(final View v) {
        // Each tap goes into the debug-mode stream, where onDebugClicks decides what it means.
        dateSubject.onNext(new Date());
    }

    public void openTranslations(final View v) {
        // The link to the translation site opens only after the user accepts in the
        // acknowledgement view. A failure to start the browser is logged.
        final AcknowledgementDialogView dialogView = new AcknowledgementDialogView(
                v.getContext(),
                new AcknowledgementDialogView.AcknowledgementListener() {
                    @Override
                    public void onAccept() {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.crowdin_url)));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Exception e) {
                            AppUtils.logException(e);
                        }
                    }
                });
        new MaterialAlertDialogBuilder(v.getContext())
                .setView(dialogView)
                .create()
                .show();
    }

    public void openPalettes(final View v) {
        Activity activity = requireActivity();
        activity.startActivity(new Intent(activity, SelectDefaultPaletteActivity.class));
    }

    public void showFeedbackDialog(final View v) {
        // The order of the items fixes the indexes that onFeedbackOptionSelected switches on.
        final List<CharSequence> constructedItems = new ArrayList<>();
        constructedItems.add(getString(R.string.button_write_email));
        constructedItems.add(getString(R.string.button_leave_rating));

        final CharSequence[] feedbackOptionsArray = constructedItems.toArray(new CharSequence[]{});
        new MaterialAlertDialogBuilder(v.getContext())
                .setTitle(R.string.feedback)
                .setItems(feedbackOptionsArray, (d, w) -> onFeedbackOptionSelected(d, w))
                .show();
    }

    /**
     * While music is playing and the model knows the source package, that app's launcher activity
     * is opened. When nothing is playing, LaunchMusicAppsActivity is shown instead.
     */
    public void openMusicApp(final View view) {
        try {
            final ViewModelHolder viewModelHolder = ViewModelHolder.INSTANCE;
            final boolean isPlaying = AppUtils.valueOr(viewModelHolder.getViewModel().isPlaying,
                    Boolean.FALSE);
            final PackageManager packageManager = DiffuseApplication.getInstance().getPackageManager();

            if (isPlaying) {
                String packageName = viewModelHolder.getViewModel().sourcePackage.getValue();
                if (packageName != null) {
                    Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
                    // When playback is on but no package is known, or the package has no
                    // launchable activity, nothing happens.
                    if (launchIntent != null
                            && launchIntent.resolveActivity(packageManager) != null) {
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(launchIntent);
                    }
                }
            } else {
                Activity activity = requireActivity();
                activity.startActivity(new Intent(activity, LaunchMusicAppsActivity.class));
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Restarts the listener through AppUtils and confirms with a toast; there is no failure path
     * here.
     */
    public void restartListener() {
        AppUtils.restartNotificationListener();
        ToastHelper.getInstance().show(getString(R.string.label_done_restart_notification_listener), true);
    }

    public void checkPurchase(final View view) {
        BillingManager.INSTANCE.check(requireActivity());
    }

    public void openDeveloperPage() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void openAppStore() {
        // The store page comes from the runtime package name, so it follows whatever package is
        // installed.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + DiffuseApplication.getInstance().getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void openTroubleshoot() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://wallpaper-app.example/troubleshoot"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * A mailto URI from ACTION_SENDTO limits the chooser to email apps and fills in the support
     * address.
     */
    public void sendSupportEmail() {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", getString(R.string.support_email), null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.diffuse_troubleshooting));

        try {
            startActivity(Intent.createChooser(emailIntent, getString(R.string.send_support_email)));
        } catch (Exception e) {
            ToastHelper.getInstance().show(getString(R.string.label_error_occurred_when_processing_email), true);
            AppUtils.logException(e);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with attachToRoot false is required because the fragment manager attaches the
        // returned root itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.layout_main_fragment, container, false);
        binding.setFragment(this);
        binding.setSettings(ViewModelHolder.INSTANCE.getViewModel());

        panelViewModel = new ViewModelProvider(this).get(PanelViewModel.class);
        binding.setPlayerState(panelViewModel);

        // Setting this fragment as lifecycle owner makes LiveData in the bound models update the
        // layout while the fragment is active.
        binding.setLifecycleOwner(this);

        return binding.getRoot();
    }

    /**
     * Asks the system to preview this app's wallpaper service directly. If that intent cannot be
     * started, it falls back to the general wallpaper picker, and each failure is logged.
     */
    public void setLiveWallpaper(View v) {
        final Context context = v.getContext();
        final Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context, LiveWallpaperService.class));
        context.getPackageManager();
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            AppUtils.logException(e);
            try {
                Intent intent_2 = new Intent(Intent.ACTION_SET_WALLPAPER);
                intent_2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
                context.startActivity(intent_2);
            } catch (Exception ex) {
                AppUtils.logException(ex);
            }
        }
    }

    /**
     * Returns quietly when no album art is available, since no share image can be made without it.
     */
    public void shareAlbumArt(final View view) {
        final ViewModelHolder viewModelHolder = ViewModelHolder.INSTANCE;
        final Bitmap albumArt = AppUtils.valueOr(viewModelHolder.getViewModel().albumArt, null);
        if (albumArt == null) {
            AppUtils.logWarning("albumArt null");
            return;
        }

        // The playing title is passed on as the album name and the playing text as the artist
        // name, and each becomes an empty string when unset.
        final String player = AppUtils.valueOr(viewModelHolder.getViewModel().playingTitle, "");
        final String playerTitle = AppUtils.valueOr(viewModelHolder.getViewModel().playingText, "");

        // The dialog is created before its view, because the view's callback needs the dialog so
        // it can dismiss it in shareWithStyle.
        final AlertDialog dialog = new MaterialAlertDialogBuilder(view.getContext())
                .setTitle(R.string.label_choose_share_style)
                .setMessage(R.string.label_share_style_desc)
                .setPositiveButton(R.string.button_cancel, (d, i) -> {
                })
                .create();

        dialog.setView(new ShareStyleDialogView(view.getContext(),
                addWatermark -> shareWithStyle(dialog, albumArt, player, playerTitle, addWatermark)));
        dialog.show();
    }

    public void togglePerformanceMode(View view) {
        final ViewModelHolder viewModelHolder = ViewModelHolder.INSTANCE;
        // A missing value counts as off, and the toast names the state being switched to.
        // postValue applies the new value asynchronously on the main thread.
        final boolean isPerfOn = AppUtils.valueOr(viewModelHolder.getViewModel().enablePerformanceMode, Boolean.FALSE);
        ToastHelper.getInstance().show(DiffuseApplication.getInstance().getString(
                isPerfOn ? R.string.toast_performance_mode_disabled : R.string.toast_performance_mode_enabled
                ), true);
        viewModelHolder.getViewModel().enablePerformanceMode.postValue(!isPerfOn);
    }

    /**
     * Request code 1 here matches the request below, so EasyPermissions calls this method again
     * after both permissions are granted, and the early branch then runs.
     */
    @AfterPermissionGranted(1)
    public void requestAudioPermissions() {
        if (AppUtils.hasAudioPermissions(getContext())) {
            // With permissions already held, only the platform state is refreshed and no prompt is
            // shown.
            ViewModelHolder.INSTANCE.getViewModel().refreshPlatformState();
            return;
        }

        final PermissionRequest.Builder rationale = new PermissionRequest.Builder(
                this,
                1,
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.RECORD_AUDIO);
        rationale.setRationale(R.string.label_audio_permission_rationale);
        rationale.setPositiveButtonText(R.string.button_agree);
        rationale.setNegativeButtonText(R.string.button_cancel);
        EasyPermissions.requestPermissions(rationale.build());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result to EasyPermissions is what triggers the method marked
        // AfterPermissionGranted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // LayoutTransition leaves the CHANGING type off by default, so this line is needed for
        // size changes in the button row to animate. It relies on buttonRow having a
        // LayoutTransition set.
        binding.buttonRow.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

        // Refreshing on every resume picks up changes made outside the app, such as permissions
        // granted in system settings.
        ViewModelHolder.INSTANCE.getViewModel().refreshPlatformState();
    }

    /**
     * Does the same as the dialog's buy button, but is bound directly to a button in the layout.
     */
    public void onBuyClicked(final View v) {
        BillingManager.INSTANCE.buyIAP(requireActivity(), v);
    }
}
