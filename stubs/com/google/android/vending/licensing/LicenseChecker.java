// Stand-in for com.google.android.vending.licensing.LicenseChecker (Google Play Licensing Library, LVL), NOT
// the real library, which is not served. It stands for a licence server that never grants a licence: every
// check is answered NOT_LICENSED, delivered to the callback asynchronously on the main looper. Nothing passes
// it. The public key is not used, since no signed server answer is ever verified.
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;

public class LicenseChecker {

    private final Handler handler;

    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
        this.handler = new Handler(context.getMainLooper());
    }

    /** Answers on the main thread: the callback gets dontAllow(NOT_LICENSED). */
    public synchronized void checkAccess(LicenseCheckerCallback callback) {
        // Never consults the policy or the key; the library first asks its policy, which may allow
        // access from a cached answer.
        handler.post(() -> callback.dontAllow(Policy.NOT_LICENSED));
    }

    /** Drops the answers not yet delivered; later checks still work. */
    public synchronized void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
