// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (Firebase Crashlytics), NOT the real
// library: Crashlytics needs Google's servers and a Google project configuration. Log lines, non-fatal
// exceptions and custom keys are written to android.util.Log and kept in memory (the newest MAX_ENTRIES
// lines and exceptions), where they can be read back; nothing is sent anywhere.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static final int MAX_ENTRIES = 200;
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final Deque<String> logs = new ArrayDeque<>();
    private final Deque<Throwable> exceptions = new ArrayDeque<>();
    private final Map<String, String> customKeys = new LinkedHashMap<>();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public synchronized void log(String message) {
        Log.d(TAG, "log: " + message);
        keepNewest(logs, message);
    }

    public synchronized void recordException(Throwable throwable) {
        Log.w(TAG, "recordException", throwable);
        keepNewest(exceptions, throwable);
    }

    public synchronized void setCustomKey(String key, String value) {
        Log.d(TAG, "setCustomKey: " + key + " = " + value);
        customKeys.put(key, value);
    }

    public synchronized List<String> getLogs() {
        return new ArrayList<>(logs);
    }

    public synchronized List<Throwable> getRecordedExceptions() {
        return new ArrayList<>(exceptions);
    }

    public synchronized Map<String, String> getCustomKeys() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(customKeys));
    }

    private static <T> void keepNewest(Deque<T> entries, T entry) {
        if (entries.size() == MAX_ENTRIES) {
            entries.removeFirst();
        }
        entries.addLast(entry);
    }
}
