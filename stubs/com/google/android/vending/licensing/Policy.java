// Stand-in for com.google.android.vending.licensing.Policy (Google Play Licensing Library, LVL), NOT the real
// library, which is not served. Decides from the licence server's answers whether the app may be used.
package com.google.android.vending.licensing;

/**
 * Holds only NOT_LICENSED, without the library's other answers and methods.
 */
public interface Policy {

    /** The server says the user holds no licence. */
    int NOT_LICENSED = 561;
}
