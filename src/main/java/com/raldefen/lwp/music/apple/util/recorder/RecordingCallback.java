package com.raldefen.lwp.music.apple.util.recorder;

import java.io.File;

/**
 * Told once per recording, on the recorder's render thread, how it ended.
 */
public interface RecordingCallback {
    /**
     * The muxer has been stopped and file holds the finished video.
     */
    void onRecordingFinished(File file);

    void onRecordingFailed(Throwable error);
}
