/*
 * Records the screen and audio for a fixed time through MediaProjection into export.mp4 in the
 * app's cache directory. A client binds with an intent carrying size, density, crop insets,
 * duration, microphone choice and the projection permission result; onBind reads them, goes
 * foreground and obtains the projection. The client then calls startRecording through LocalBinder,
 * which creates the virtual display, attaches ScreenRecorder and schedules shutdown after
 * recordSeconds. Audio, from the microphone or from playback capture, is read on its own thread
 * until stopRequested is set, and detachRecorder and releaseProjection undo these steps.
 */
package com.raldefen.lwp.music.apple.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Surface;

import com.raldefen.lwp.music.apple.application.DiffuseApplication;
import com.raldefen.lwp.music.apple.util.AppUtils;
import com.raldefen.lwp.music.apple.util.recorder.RecordingCallback;
import com.raldefen.lwp.music.apple.util.recorder.ScreenRecorder;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Foreground service that records the virtual display and audio through MediaProjection.
 */
public class ScreenRecordForegroundService extends Service {
    /**
     * Owns the encoder; it is configured anew on each attachRecorder call.
     */
    private ScreenRecorder screenRecorder = new ScreenRecorder();
    private final IBinder binder =
            new LocalBinder();
    private MediaProjection mediaProjection;
    /**
     * Set by attachRecorder and cleared by detachRecorder; together with displayCreated it guards
     * detachRecorder so teardown runs once per attach.
     */
    private boolean isRecording;
    private Thread recordingThread;
    /**
     * volatile because the audio thread reads it in its loop while detachRecorder sets it from
     * another thread.
     */
    private volatile boolean stopRequested;
    private AudioRecord audioRecord;
    private boolean displayCreated;
    private VirtualDisplay virtualDisplay;
    private int width;
    private int height;
    private int density;
    /**
     * Crop insets in pixels, ordered left, top, right, bottom as attachRecorder reads them; at
     * least four entries are needed.
     */
    private int[] cutRect;
    private int recordSeconds;
    private int resultCode;
    private Intent projectionData;
    private boolean useMic;

    /**
     * Every recording targets this same path in the cache directory.
     */
    private File getOutputFile() {
        return new File(
                DiffuseApplication.getInstance().getCacheDir(), "export.mp4");
    }

    /**
     * Opens a 48000 Hz, 16-bit PCM source with a buffer four times the minimum and starts it. It
     * returns false when the size query fails or the recorder cannot initialize, and the caller
     * then records video without audio.
     */
    private boolean startAudioRecording() {
        final int minBufferSize =
                AudioRecord.getMinBufferSize(
                        48000,
                        AudioFormat.CHANNEL_IN_DEFAULT,
                        AudioFormat.ENCODING_PCM_16BIT);
        // A minimum of 3840 bytes, for instance, gives a 15360-byte buffer below.
        if (minBufferSize == AudioRecord.ERROR_BAD_VALUE) {
            AppUtils.logWarning("minBufferSize = AudioRecord.ERROR_BAD_VALUE");
            return false;
        }
        if (useMic) {
            audioRecord =
                    new AudioRecord(
                            MediaRecorder.AudioSource.MIC,
                            48000,
                            AudioFormat.CHANNEL_IN_DEFAULT,
                            AudioFormat.ENCODING_PCM_16BIT,
                            minBufferSize * 4);
        } else {
            // Playback capture records output with media, game or unknown usage through the
            // projection, so mediaProjection must already exist, and the API needs Android 10 (API
            // 29).
            AudioPlaybackCaptureConfiguration config =
                    new AudioPlaybackCaptureConfiguration
                            .Builder(mediaProjection)
                            .addMatchingUsage(AudioAttributes.USAGE_MEDIA)
                            .addMatchingUsage(AudioAttributes.USAGE_GAME)
                            .addMatchingUsage(AudioAttributes.USAGE_UNKNOWN)
                            .build();
            audioRecord =
                    new AudioRecord
                            .Builder()
                            .setAudioPlaybackCaptureConfig(config)
                            .setAudioFormat(
                                    new AudioFormat
                                            .Builder()
                                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                                            .setSampleRate(48000)
                                            .setChannelMask(
                                                    AudioFormat.CHANNEL_IN_MONO)
                                            .build())
                            .setBufferSizeInBytes(minBufferSize * 4)
                            .build();
        }
        // A recorder that failed to initialize is released and cleared, so no audio thread starts
        // and the video still proceeds.
        if (audioRecord.getState() ==
                AudioRecord.STATE_UNINITIALIZED) {
            audioRecord.release();
            audioRecord = null;
            return false;
        }
        audioRecord.startRecording();
        return true;
    }

    /**
     * Scheduled by startRecording: stops the recording, releases display and projection, removes
     * the foreground notification and stops the service.
     */
    private void shutdownService() {
        detachRecorder();
        releaseProjection();
        stopForeground(true);
        stopSelf();
    }

    /**
     * Starts encoding the virtual display, cropped by cutRect, together with the captured audio.
     */
    public synchronized boolean attachRecorder() {
        // Insets become fractions: with width 1000 and cutRect {100, 0, 50, 0}, left is 0.1 and
        // right is (1000 - 50) / 1000 = 0.95, so left and top mark where the kept area starts and
        // right and bottom where it ends.
        float left = (cutRect[0]) / (float) width;
        float right = (width - cutRect[2]) / (float) width;
        float top = (cutRect[1]) / (float) height;
        float bottom = (height - cutRect[3]) / (float) height;
        AppUtils.logDebug(
                "attachRecorder, width " +
                        width + " height " + height + " top " + top + " bottom " + bottom + " left " + left + " right " + right);
        // Takes the EGL context current on the calling thread for the encoder; with none current
        // this is EGL_NO_CONTEXT.
        EGLContext context =
                EGL14.eglGetCurrentContext();
        File file = getOutputFile();
        // The display is pointed at the encoder surface only when ScreenRecorder reports it, so
        // createVirtualDisplay must run before attachRecorder.
        ScreenRecorder.SurfaceCallback callback =
                new ScreenRecorder.SurfaceCallback() {
                    @Override
                    public void onSurfaceCreated(Surface surface) {
                        virtualDisplay.setSurface(surface);
                    }
                };
        // The eighth value is width * height * 5; for the default 1280 by 1280 frame that is
        // 8192000.
        ScreenRecorder.RecordingConfig config =
                new ScreenRecorder.RecordingConfig(
                        file, width, height, top, bottom, left, right, width * height * 5, context);
        screenRecorder.configure(config);
        screenRecorder.setSurfaceCallback(callback);
        // Init audio source; without one the video is recorded alone.
        if (startAudioRecording()) {
            // Start reading audio capture task that issues writeAudioData callbacks to the ScreenRecorder
            stopRequested = false;
            // stopRequested has just been reset, so a flag left true by an earlier detach does not
            // end the new loop at once.
            recordingThread = new Thread(new AudioCaptureTask());
            recordingThread.start();
        }
        // isRecording is set even when audio failed, so detachRecorder still stops the encoder and
        // clears the display surface.
        isRecording = true;
        return true;
    }

    synchronized public boolean detachRecorder() {
        AppUtils.logDebug("detachRecorder");
        // Returns false without effect unless a display exists and a recording is active, so the
        // calls from both shutdownService and releaseProjection stop things only once.
        if (!displayCreated || !isRecording) return false;
        // Stop recording audio
        isRecording = false;
        stopRequested = true;
        // The capture loop ends through stopRequested with its last read, which ends the audio
        // stream; only then is audio stopped and released, and the encoder stopped.
        if (recordingThread != null) {
            try {
                // If interrupted, the interrupt flag is restored and teardown goes on without
                // waiting for the audio thread.
                recordingThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            recordingThread = null;
        }
        if (audioRecord != null) {
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
        }
        screenRecorder.stop();
        // Detach recorder from surface.
        virtualDisplay.setSurface(null);
        return true;
    }

    /**
     * Needs mediaProjection from onBind and a Looper on the calling thread; shutdown is posted
     * there after recordSeconds * 1000 ms, 8000 ms by default.
     */
    public void startRecording() {
        createVirtualDisplay();
        attachRecorder();
        new Handler(Looper.myLooper()).postDelayed(this::shutdownService,
                recordSeconds * 1000);
    }

    /**
     * Called from the audio thread for each chunk; chunks that arrive before the recorder is ready
     * are dropped, not buffered.
     */
    public void writeAudioData(ByteBuffer buffer, int length, boolean isLast) {
        // Only pass audio once the recorder is ready
        if (screenRecorder.isReady()) {
            screenRecorder
                    .writeAudioFrame(buffer, length, isLast);
        }
    }

    public void setRecordingCallback(RecordingCallback callback) {
        screenRecorder.setRecordingCallback(callback);
    }

    public void createVirtualDisplay() {
        // Android 14's MediaProjection refuses a virtual display until a callback is registered.
        mediaProjection.registerCallback(new MediaProjection.Callback() {}, null);
        // Mirrors the screen at the size and density from the bind intent, with no surface yet;
        // attachRecorder supplies one through the surface callback.
        virtualDisplay = mediaProjection.createVirtualDisplay(
                "LiveScreen", width, height,
                density, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, null, null, null);
        displayCreated = true;
    }

    /**
     * Returns false if no display exists. Otherwise it stops any recording first, then releases
     * display and projection, so a second call does nothing.
     */
    public boolean releaseProjection() {
        if (!displayCreated) return false;
        if (isRecording) {
            detachRecorder();
        }
        displayCreated = false;
        if (virtualDisplay != null) {
            // Clean up virtual display
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
        return true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Without an intent there is nothing to configure, so the service stops itself and refuses
        // the bind.
        if (intent == null) {
            AppUtils.logWarning("Intent == null");
            stopSelf();
            return null;
        }
        // Defaults: 1280 by 1280 pixels, density 1, 8 seconds, and playback capture rather than
        // the microphone.
        width = intent.getIntExtra("width", 1280);
        height = intent.getIntExtra("height", 1280);
        density = intent.getIntExtra("density", 1);
        cutRect = intent.getIntArrayExtra("cutRect");
        recordSeconds = intent.getIntExtra("recordSeconds", 8);
        useMic = intent.getBooleanExtra("useMic", false);
        AppUtils.logDebug(
                "onBind, width " +
                        width + " height " + height + " density " + density + " cut " + Arrays.toString(cutRect) + " useMic " + useMic);
        resultCode =
                intent.getIntExtra("resultCode", -1);
        projectionData =
                intent.getParcelableExtra("data");
        // Run in the foreground while recording
        startForeground(1, new Notification.Builder(this, "misc")
                .setContentTitle("Recording").build());
        MediaProjectionManager projectionManager =
                (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        mediaProjection = projectionManager.getMediaProjection(resultCode, projectionData);
        return binder;
    }

    /**
     * Lets a client bound in the same process reach this service directly to call startRecording
     * and setRecordingCallback.
     */
    public class LocalBinder extends Binder {
        public
        ScreenRecordForegroundService
        getService() {
            return
                    ScreenRecordForegroundService
                            .this;
        }
    }

    /**
     * Runs on recordingThread, reading the shared audioRecord in 2048-byte chunks until
     * detachRecorder sets stopRequested.
     */
    private class AudioCaptureTask implements Runnable {
        private byte[] buffer;

        /**
         * Read frame of audio
         *
         * @param isLast If is the last frame denotes if EOS should be reached for writer
         */
        private void readAudioChunk(boolean isLast) {
            // Initialize buffer on first use
            if (buffer == null) {
                buffer = new byte[2048];
            }
            // Null check needed to be safe
            if (audioRecord == null)
                return;
            // Only the two error codes below are skipped; any other result, including zero, is
            // passed on as the length.
            final int size =
                    audioRecord.read(buffer, 0, buffer.length);
            if (size ==
                    AudioRecord.ERROR_INVALID_OPERATION) {
                AppUtils.logWarning("mAudioRecord.read = AudioRecord.ERROR_INVALID_OPERATION");
            } else if (size ==
                    AudioRecord.ERROR_BAD_VALUE) {
                AppUtils.logWarning("mAudioRecord.read = AudioRecord.ERROR_BAD_VALUE");
            } else {
                // Wrapping shares the one array, which the next read overwrites.
                final ByteBuffer buf = ByteBuffer.wrap(buffer);
                writeAudioData(buf, size, isLast);
            }
        }

        @Override
        public void run() {
            while (!stopRequested) {
                readAudioChunk(false);
            }
            readAudioChunk(true);
        }
    }
}
