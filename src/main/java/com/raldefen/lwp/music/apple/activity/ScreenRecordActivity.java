/*
 * Asks the system for screen capture. On approval it binds ScreenRecordForegroundService with the
 * granted result, the screen metrics and the card's rectangle on screen. Once connected, the
 * service starts recording and a one-second tick writes the elapsed time into the activity's
 * recording model. The service reports the end through RecordingCallback. The activity then stops
 * the tick, unbinds, shares the file on success and finishes. endRecording is the one cleanup path
 * and can run twice, because its first call clears service and bound.
 */
package com.raldefen.lwp.music.apple.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.raldefen.lwp.music.apple.R;
import com.raldefen.lwp.music.apple.binding.RecordingBinding;
import com.raldefen.lwp.music.apple.manager.ViewModelHolder;
import com.raldefen.lwp.music.apple.service.ScreenRecordForegroundService;
import com.raldefen.lwp.music.apple.util.AppUtils;
import com.raldefen.lwp.music.apple.util.recorder.RecordingCallback;
import com.raldefen.lwp.music.apple.viewmodel.SyncViewModel;

import java.io.File;

/**
 * Shows the playing card through a hole in a dimmed screen and records that card, with the audio
 * chosen in the "useMic" extra, for RECORD_SECONDS. The finished video is offered for sharing.
 */
public class ScreenRecordActivity extends AppCompatActivity {
    /**
     * Matched in onActivityResult to tell the capture answer apart from any other result.
     */
    private static final int REQUEST_SCREEN_CAPTURE = 1;
    private static final int RECORD_SECONDS = 8;

    private RecordingBinding binding;
    private SyncViewModel recordingModel;
    /**
     * Bound to the main looper, so tick runs on the UI thread and may call LiveData.setValue
     * directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ScreenRecordForegroundService service;
    /**
     * True only between a successful bindService and its unbindService, because unbinding a
     * connection that is not bound throws.
     */
    private boolean bound;
    /**
     * Taken from elapsedRealtime, so changes to the wall clock do not shift the shown time.
     */
    private long startTime;

    /**
     * Counts the elapsed seconds shown as "time / duration" while recording.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Whole seconds rounded down and capped at RECORD_SECONDS: 2999 ms shows 2, and 9400
            // ms shows 8 rather than 9.
            long elapsed = (SystemClock.elapsedRealtime() - startTime) / 1000;
            recordingModel.time.setValue(Math.min(elapsed, RECORD_SECONDS));
            // Reposts itself until endRecording removes it. Each run is scheduled one second after
            // the previous run, but the shown value is always measured from startTime.
            handler.postDelayed(this, 1000);
        }
    };

    // The recorder calls back on its render thread.
    private final RecordingCallback recordingCallback = new RecordingCallback() {
        @Override
        public void onRecordingFinished(File file) {
            // Moves cleanup to the main thread, where every other use of handler, service and
            // bound happens.
            runOnUiThread(() -> {
                endRecording();
                shareVideo(file);
                finish();
            });
        }

        @Override
        public void onRecordingFailed(Throwable error) {
            runOnUiThread(() -> {
                endRecording();
                finish();
            });
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // A cast to the service's LocalBinder, which holds only while the service runs in this
            // process.
            service = ((ScreenRecordForegroundService.LocalBinder) binder).getService();
            // The callback is set before startRecording, so an early finish or failure still
            // reaches this activity.
            service.setRecordingCallback(recordingCallback);
            // Called on the main looper, which the service uses to stop after recordSeconds.
            service.startRecording();
            // The clock starts after startRecording returns, and the first tick, posted at once,
            // shows 0.
            startTime = SystemClock.elapsedRealtime();
            handler.post(tick);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the reference is dropped. bound stays true, so endRecording still unbinds.
            service = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.layout_screen_record_activity);
        // A recording model scoped to this activity carries time and duration for the recording
        // views, apart from the shared view model set on the binding below.
        recordingModel = new ViewModelProvider(this).get(SyncViewModel.class);
        recordingModel.duration.setValue((long) RECORD_SECONDS);
        binding.setLifecycleOwner(this);
        binding.setViewModel(ViewModelHolder.INSTANCE.getViewModel());
        binding.setRecording(recordingModel);
        // Set before the first layout, so the hole is cut where the card lies.
        binding.holeView.setCutView(binding.cardView);

        MediaProjectionManager projectionManager =
                (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // The system's consent dialog answers in onActivityResult.
        startActivityForResult(projectionManager.createScreenCaptureIntent(), REQUEST_SCREEN_CAPTURE);
    }

    /**
     * On approval binds the service with the screen's real size and density and the card's
     * rectangle in screen pixels, the coordinates of the mirrored display. A refusal closes the
     * activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SCREEN_CAPTURE) return;
        // A refusal arrives as a result other than RESULT_OK. Null data is handled the same way,
        // since there is then no grant to pass on.
        if (resultCode != RESULT_OK || data == null) {
            AppUtils.logWarning("screen capture not allowed");
            finish();
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        // Real metrics include the system bar areas, so width and height cover the whole display.
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        // The hole is in the hole view's coordinates; moved by the view's place on the screen.
        Rect hole = binding.holeView.getCutViewRect();
        int[] location = new int[2];
        binding.holeView.getLocationOnScreen(location);
        hole.offset(location[0], location[1]);

        Intent intent = new Intent(this, ScreenRecordForegroundService.class);
        intent.putExtra("width", metrics.widthPixels);
        intent.putExtra("height", metrics.heightPixels);
        intent.putExtra("density", metrics.densityDpi);
        // Sent as left, top, right, bottom in screen pixels. A hole at (40, 100)-(680, 740) in a
        // view placed at (0, 60) goes out as 40, 160, 680, 800.
        intent.putExtra("cutRect", new int[]{hole.left, hole.top, hole.right, hole.bottom});
        intent.putExtra("recordSeconds", RECORD_SECONDS);
        intent.putExtra("useMic", getIntent().getBooleanExtra("useMic", false));
        intent.putExtra("resultCode", resultCode);
        // The capture grant travels inside the bind intent, together with its result code.
        intent.putExtra("data", data);
        // BIND_AUTO_CREATE creates the service if needed. Recording starts only later, in
        // onServiceConnected.
        bound = bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Leaving before the recording ends stops it; the file is not offered then.
     */
    @Override
    protected void onDestroy() {
        if (service != null) {
            // The callback is cleared first, so a finish that arrives late does not try to share a
            // file after the activity is gone.
            service.setRecordingCallback(null);
            service.releaseProjection();
        }
        // When capture was refused or never bound, bound is false and this only removes the tick.
        endRecording();
        super.onDestroy();
    }

    private void endRecording() {
        handler.removeCallbacks(tick);
        // service is cleared before unbinding, so a later onDestroy does not touch the service
        // again.
        service = null;
        if (bound) {
            unbindService(connection);
            bound = false;
        }
    }

    /**
     * The video lies in the cache dir, so it goes out as a content URI from the FileProvider.
     */
    private void shareVideo(File file) {
        // FileProvider throws unless the authority matches a declared provider and the file lies
        // under a path that provider exposes.
        Uri uri = FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), file);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setDataAndType(uri, "video/mp4");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.label_share_diffuse_text));
        // The receiving app needs this grant to read the content URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A null title leaves the chooser with its default heading.
        startActivity(Intent.createChooser(shareIntent, null));
    }
}
