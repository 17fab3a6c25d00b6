// Stand-in for com.google.android.vending.licensing.Obfuscator (Google Play Licensing Library, LVL), NOT the
// real library, which is not served. Hides the values a Policy keeps.
package com.google.android.vending.licensing;

public interface Obfuscator {
}
