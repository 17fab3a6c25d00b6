// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Google Analytics for Firebase), NOT the real
// library: Analytics needs Google's servers and a Google project configuration. Events are written to
// android.util.Log and kept in memory (the newest MAX_EVENTS), where they can be read back; nothing is sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static final int MAX_EVENTS = 200;
    private static FirebaseAnalytics instance;

    private final Deque<Event> events = new ArrayDeque<>();

    private FirebaseAnalytics() {
    }

    /** One logged event: its name and its parameters (null when none were given). */
    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    /** One instance per process; the context is part of the signature, this stand-in needs nothing from it. */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public synchronized void logEvent(String name, Bundle params) {
        Log.d(TAG, "logEvent: " + name + (params == null ? "" : " " + params));
        if (events.size() == MAX_EVENTS) {
            events.removeFirst();
        }
        events.addLast(new Event(name, params == null ? null : new Bundle(params)));
    }

    public synchronized List<Event> getLoggedEvents() {
        return new ArrayList<>(events);
    }
}
