// Stand-in for com.google.android.vending.licensing.ServerManagedPolicy (Google Play Licensing Library, LVL),
// NOT the real library, which is not served. Keeps the last server answer, obfuscated, in SharedPreferences
// and allows access only when that answer was LICENSED.
package com.google.android.vending.licensing;

import android.content.Context;
import android.content.SharedPreferences;

public class ServerManagedPolicy implements Policy {

    private static final String PREFS_FILE = "com.google.android.vending.licensing.ServerManagedPolicy";
    private static final String PREF_LAST_RESPONSE = "lastResponse";

    private final SharedPreferences preferences;
    private final Obfuscator obfuscator;
    private int lastResponse;

    public ServerManagedPolicy(Context context, Obfuscator obfuscator) {
        this.preferences = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        this.obfuscator = obfuscator;
        this.lastResponse = readLastResponse();
    }

    @Override
    public void processServerResponse(int response) {
        lastResponse = response;
        preferences.edit()
                .putString(PREF_LAST_RESPONSE, obfuscator.obfuscate(Integer.toString(response), PREF_LAST_RESPONSE))
                .apply();
    }

    @Override
    public boolean allowAccess() {
        return lastResponse == LICENSED;
    }

    /** A missing or tampered value counts as RETRY. */
    private int readLastResponse() {
        String stored = preferences.getString(PREF_LAST_RESPONSE, null);
        if (stored == null) {
            return RETRY;
        }
        try {
            return Integer.parseInt(obfuscator.unobfuscate(stored, PREF_LAST_RESPONSE));
        } catch (ValidationException | NumberFormatException e) {
            return RETRY;
        }
    }
}
