package com.raldefen.lwp.music.apple.viewmodel;

import androidx.lifecycle.a0;
import androidx.lifecycle.s;

public class SyncViewModel extends a0 {
    public s<Long> syncTimestamp;
    public s<Long> syncTimestampBackup;

    /**
     * Both timestamps start at 0 rather than unset.
     */
    public SyncViewModel () {
        syncTimestamp = new s<>(0L);
        syncTimestampBackup = new s<>(0L);
    }
}
