// Stand-in for com.google.android.vending.licensing.LicenseChecker (Google Play Licensing Library, LVL), NOT
// the real library, which is not served. It stands for a licence server that never grants a licence: every
// check is answered NOT_LICENSED, which is recorded in the policy and delivered to the callback
// asynchronously on the main looper. Nothing passes it. The public key is not used, since no signed server
// answer is ever verified.
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;

public class LicenseChecker {

    private final Policy policy;
    private final Handler handler;

    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
        this.policy = policy;
        this.handler = new Handler(context.getMainLooper());
    }

    /** Answers on the main thread: the policy records NOT_LICENSED and the callback gets dontAllow. */
    public synchronized void checkAccess(LicenseCheckerCallback callback) {
        handler.post(() -> {
            policy.processServerResponse(Policy.NOT_LICENSED);
            callback.dontAllow(Policy.NOT_LICENSED);
        });
    }

    /** Drops the answers not yet delivered; later checks still work. */
    public synchronized void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
