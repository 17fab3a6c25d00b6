/*
 * Holds sync timestamps and recording progress as LiveData, each value starting at 0;
 * syncTimestampBackup sits beside syncTimestamp, and nothing here links any of the fields.
 */
package com.raldefen.lwp.music.apple.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

public class SyncViewModel extends ViewModel {
    public MutableLiveData<Long> syncTimestamp;
    public MutableLiveData<Long> syncTimestampBackup;
    // Elapsed and total recording time, posted by the screen-record activity.
    public MutableLiveData<Long> time = new MutableLiveData<>(0L);
    public MutableLiveData<Long> duration = new MutableLiveData<>(0L);

    public SyncViewModel () {
        syncTimestamp = new MutableLiveData<>(0L);
        syncTimestampBackup = new MutableLiveData<>(0L);
    }
}
