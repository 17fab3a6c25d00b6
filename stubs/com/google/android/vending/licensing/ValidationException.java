// Stand-in for com.google.android.vending.licensing.ValidationException (Google Play Licensing Library, LVL),
// NOT the real library, which is not served. Thrown when a stored value cannot be unobfuscated.
package com.google.android.vending.licensing;

public class ValidationException extends Exception {

    public ValidationException(String message) {
        super(message);
    }
}
