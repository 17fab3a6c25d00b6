/*
 * Builds a fresh libGDX Android configuration on each call: gyroscope, accelerometer, compass and
 * audio are off, there are no depth or stencil buffers and no multisampling, and each RGBA colour
 * channel gets 8 bits.
 */
package com.raldefen.lwp.music.apple.config;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

public class DefaultSettingsFactory {
    public static AndroidApplicationConfiguration createDefaultSettings () {
        AndroidApplicationConfiguration defaults = new AndroidApplicationConfiguration();

        defaults.useGyroscope = false;
        defaults.useAccelerometer = false;
        defaults.useCompass = false;
        defaults.disableAudio = true;

        defaults.depth = 0;
        defaults.stencil = 0;
        defaults.numSamples = 0;

        defaults.r = 8;
        defaults.g = 8;
        defaults.b = 8;
        defaults.a = 8;

        return defaults;
    }
}
