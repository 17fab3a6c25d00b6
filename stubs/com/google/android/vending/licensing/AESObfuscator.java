// Stand-in for com.google.android.vending.licensing.AESObfuscator (Google Play Licensing Library, LVL), NOT
// the real library, which is not served. The stand-in policy keeps no answers, so there is nothing to hide.
package com.google.android.vending.licensing;

public class AESObfuscator implements Obfuscator {

    /**
     * Ignores its arguments; the library derives its AES key from them.
     */
    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}
