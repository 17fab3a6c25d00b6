// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Google Analytics for Firebase), NOT the real
// library: Analytics needs Google's servers and a Google project configuration. Events are written to
// android.util.Log; nothing is sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    /** One instance per process; the context is part of the signature, this stand-in needs nothing from it. */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        // Only writes a debug log line; the library stores the event and uploads it to Analytics.
        Log.d(TAG, "logEvent: " + name + (params == null ? "" : " " + params));
    }
}
