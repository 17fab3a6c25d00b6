/*
 * Turns audio output captured by an android Visualizer on session 0 into barCount levels and hands
 * them to PlayerController. init must be called first: it allocates the bar array and observes
 * enableLiveBeats. From then on, true starts capture with the waveform listener, false stops it,
 * and each toggle also pushes the current bars. The Visualizer is created lazily and only once
 * audio permission is granted. Creation caps the capture rate at half the device maximum and picks
 * a capture size from the supported range. Crash keys record the permission and setup state for
 * crash reports.
 */
package com.raldefen.lwp.music.apple.manager;

import android.media.audiofx.Visualizer;

import com.raldefen.lwp.music.apple.application.DiffuseApplication;
import com.raldefen.lwp.music.apple.util.AppUtils;

import java.util.Arrays;
import java.util.Locale;

public enum AudioVisualizer {
    INSTANCE;

    /**
     * Read by init to size the bar array, and by every capture to split the waveform into that
     * many slices.
     */
    public static int barCount = 4;

    /**
     * Preferred capture size. It is replaced by the device minimum when it is not strictly inside
     * the supported size range.
     */
    private static int sampleCount = 128;
    /**
     * Capture rate in millihertz as passed to setDataCaptureListener, so 10000 means ten captures
     * a second unless the device maximum forces it lower.
     */
    private static int sampleRate = 10000;

    private Visualizer visualizer;
    private double[] bars;

    Visualizer.OnDataCaptureListener listener = new Visualizer.OnDataCaptureListener() {
        public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
            final int N = bytes.length;

            for (int i = 0; i < barCount; i++) {
                // The waveform is cut into barCount equal slices of N / barCount bytes each. For
                // example, 128 bytes and 4 bars give slices 0–31, 32–63, 64–95 and 96–127. When N
                // does not divide evenly, the remaining tail bytes are left out.
                int start = N / barCount * i;
                int end = N / barCount * (i + 1);
                double acc = 0;

                for (int j = start; j < end; j++) {
                    // Each byte is an unsigned 8-bit sample, so masking with 0xFF and scaling maps
                    // 0..255 onto roughly -0.5..0.5 around the midpoint.
                    acc += (bytes[j] & 0xFF) / 256d - 0.5; // -0.5 to 0.5
                }

                // The slice mean is multiplied by 20 and raised to the sixth power, then capped at
                // 1. An even power is never negative, so the -1 bound has no effect. For example,
                // a mean of 0.025 gives 0.5^6 ≈ 0.016, while any mean of 0.05 or more gives 1.
                bars[i] = Math.max(
                        Math.min(
                                Math.pow(acc / (end - start) * 20, 6),
                                1),
                        -1);
            }

            // The same array instance is passed on every capture, with its values overwritten in
            // place.
            PlayerController.INSTANCE.setAudio(bars);
        }

        public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {

        }
    };

    public void init() {
        bars = new double[barCount];

        // observeForever is not tied to a lifecycle, so the toggle is followed for as long as the
        // process runs.
        ViewModelHolder.INSTANCE.getViewModel().enableLiveBeats.observeForever(this::onLiveBeatsToggled);
    }

    private void onLiveBeatsToggled(Boolean enableLiveBeats) {
        if (enableLiveBeats) {
            AppUtils.logDebug("enableLiveBeats -> true");
            begin(true);
        }
        else {
            AppUtils.logDebug("enableLiveBeats -> false");
            stop();
        }

        // Pushed after both starting and stopping, so the player receives the last computed levels
        // even when capture is off.
        PlayerController.INSTANCE.setAudio(bars);
    }

    public void begin(boolean enableListener) {
        AppUtils.logDebug("begin, enableListener = " + enableListener);

        Visualizer v = getVisualizer();

        // Runs only when a visualizer exists and is not already enabled. A second begin while
        // capturing changes nothing, including the listener choice.
        if (v != null && !v.getEnabled()) {
            if (enableListener) {
                AppUtils.logDebug("setDataCaptureListener " + listener + " rate " + sampleRate);
                // Requests waveform data only (true) and no FFT data (false), which is why
                // onFftDataCapture is left empty.
                v.setDataCaptureListener(listener, sampleRate, true, false);
            }
            else {
                // Capture is enabled without a listener, so the visualizer runs but no data
                // reaches the bars.
                v.setDataCaptureListener(null, 1, false, false);
            }

            v.setEnabled(true);
            AppUtils.logDebug("setEnabled true");
        }
    }

    public void stop() {
        Visualizer v = getVisualizer();

        if (v != null && v.getEnabled()) {
            v.setEnabled(false);
            // The listener is cleared after disabling, so a later begin(false) does not keep
            // delivering waveform data.
            v.setDataCaptureListener(null, 1, false, false);
            AppUtils.logDebug("stop, setEnabled false");
        }
    }

    public Visualizer getVisualizer() {
        boolean allowed = AppUtils.hasAudioPermissions(DiffuseApplication.getContext());
        boolean visualizerExists = (visualizer != null);

        AppUtils.setCrashKey("audio.permission.allowed", allowed ? "true" : "false");
        AppUtils.setCrashKey("audio.visualizer.exist", visualizerExists ? "true" : "false");

        // Setup runs once. If permission is missing or construction throws, the field stays null
        // and the next call tries again.
        if (!visualizerExists && allowed) {
            try {
                int maxRate = Visualizer.getMaxCaptureRate();
                // The rate is halved against the device limit. For example, a maximum of 20000
                // leaves 10000 unchanged, while a maximum of 8000 lowers it to 4000.
                sampleRate = sampleRate > maxRate / 2 ? maxRate / 2 : sampleRate;
                AppUtils.setCrashKey("audio.sample.rate", String.format("%s", sampleRate));

                visualizer = new Visualizer(0);
                // Disabled first, because the Visualizer only accepts a new capture size while it
                // is not enabled.
                visualizer.setEnabled(false);
                visualizer.setMeasurementMode(Visualizer.MEASUREMENT_MODE_PEAK_RMS);

                int[] sizeRange = Visualizer.getCaptureSizeRange();
                AppUtils.setCrashKey("audio.sample.range", String.format(Locale.US, "%d", sizeRange.length));

                if (sizeRange.length > 0) {
                    int minRange = sizeRange[0];
                    int maxRange = sizeRange[1];

                    // A size equal to either bound also falls back to the minimum. For example,
                    // 128 with a range of [128, 1024] is set to 128 anyway.
                    if (sampleCount >= maxRange || sampleCount <= minRange) {
                        sampleCount = minRange;
                    }

                    AppUtils.setCrashKey("audio.sample.count", String.format("%s", sampleCount));
                    visualizer.setCaptureSize(sampleCount);
                }
                else {
                    AppUtils.logException(new Exception("captureSizeRange.length <= 0"));
                }
                AppUtils.logDebug(String.format("getVisualizer maxCaptureRate %s (set %s)\nsizeRange %s (set %s)\n", maxRate, sampleRate, Arrays.toString(sizeRange), sampleCount));
            }
            catch (Exception e) {
                AppUtils.logException(e);
            }
        }

        AppUtils.setCrashKey("audio.visualizer.exist", visualizer != null ? "1" : "0");

        return visualizer;
    }
}
