// Stand-in for com.google.firebase.FirebaseApp (Firebase), NOT the real library: Firebase needs Google's
// servers and a Google project configuration that this build does not have. It only keeps the application
// context for the other stand-ins; the app calls initializeApp(Context) when its Application is created
// (a later Application, as a test run makes one per test, replaces the earlier one).
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        Context applicationContext = context.getApplicationContext();
        // A different application context replaces the stored app here, whereas the library keeps
        // the first default app, or returns null when no configuration is found.
        if (instance == null || instance.applicationContext != applicationContext) {
            instance = new FirebaseApp(applicationContext);
        }
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. "
                    + "Make sure to call FirebaseApp.initializeApp(Context) first.");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
