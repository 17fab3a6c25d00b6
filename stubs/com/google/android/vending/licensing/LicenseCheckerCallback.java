// Stand-in for com.google.android.vending.licensing.LicenseCheckerCallback (Google Play Licensing Library,
// LVL), NOT the real library, which is not served. Receives the result of LicenseChecker.checkAccess on the
// main thread.
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {

    /** Access is allowed; reason is the Policy answer. */
    void allow(int reason);

    /** Access is refused; reason is the Policy answer (NOT_LICENSED or RETRY). */
    void dontAllow(int reason);

    /** The check could not be made because of an error in the app. */
    void applicationError(int errorCode);
}
