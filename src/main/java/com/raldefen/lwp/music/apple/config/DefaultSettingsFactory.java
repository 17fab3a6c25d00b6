package com.raldefen.lwp.music.apple.config;

import b.a.a.n.a.b_2;

public class DefaultSettingsFactory {
    /**
     * Returns a new instance on each call, so a caller can change it without affecting later
     * defaults.
     */
    public static b_2 createDefaultSettings () {
        b_2 defaults = new b_2();

        defaults.i = false;
        defaults.h = false;
        defaults.j = false;
        defaults.n = true;

        defaults.e = 0;
        defaults.f = 0;
        defaults.g = 0;

        defaults.d = 8;
        defaults.c = 8;
        defaults.b = 8;
        defaults.a = 8;

        return defaults;
    }
}
