// Stand-in for com.google.android.vending.licensing.Obfuscator (Google Play Licensing Library, LVL), NOT the
// real library, which is not served. Hides the values a Policy keeps in SharedPreferences.
package com.google.android.vending.licensing;

public interface Obfuscator {

    /** Obfuscates original for storage under key. */
    String obfuscate(String original, String key);

    /** Recovers a value stored under key; throws if it was not made by obfuscate for that key. */
    String unobfuscate(String obfuscated, String key) throws ValidationException;
}
