// Stand-in for com.google.firebase.iid.FirebaseInstanceId (Firebase Instance ID), NOT the real library: it
// needs Google's servers and a Google project configuration. The id is a random UUID made on first use and
// kept in the app's SharedPreferences, so it stays the same until the app's data is cleared.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final String PREFS_FILE = "com.google.firebase.iid.FirebaseInstanceId";
    private static final String PREF_ID = "id";
    private static FirebaseInstanceId instance;

    private final FirebaseApp app;

    private FirebaseInstanceId(FirebaseApp app) {
        this.app = app;
    }

    /** Needs FirebaseApp.initializeApp(Context) to have run. */
    public static synchronized FirebaseInstanceId getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseInstanceId(app);
        }
        return instance;
    }

    public synchronized String getId() {
        SharedPreferences preferences = app.getApplicationContext()
                .getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String id = preferences.getString(PREF_ID, null);
        if (id == null) {
            // Uses a random UUID string, whereas the library's ids come from the Instance ID
            // service in another format.
            id = UUID.randomUUID().toString();
            preferences.edit().putString(PREF_ID, id).apply();
        }
        return id;
    }
}
