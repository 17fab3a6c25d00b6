// Stand-in for com.google.android.vending.licensing.ServerManagedPolicy (Google Play Licensing Library, LVL),
// NOT the real library, which is not served. The stand-in licence server only ever refuses, so there is no
// answer to keep.
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy implements Policy {

    /**
     * Ignores both arguments and implements none of the library's Policy methods.
     */
    public ServerManagedPolicy(Context context, Obfuscator obfuscator) {
    }
}
