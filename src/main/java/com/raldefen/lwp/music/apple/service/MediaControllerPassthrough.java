/*
 * RxJava combiner that ignores the ticker's Long and returns the MediaController unchanged, so
 * combineLatest re-emits the newest controller on every tick.
 */
package com.raldefen.lwp.music.apple.service;

import android.media.session.MediaController;

import io.reactivex.rxjava3.functions.BiFunction;

/**
 * Pass-through
 */
public final class MediaControllerPassthrough implements BiFunction<Long, MediaController, MediaController> {
    public static final MediaControllerPassthrough INSTANCE = new MediaControllerPassthrough();

    private MediaControllerPassthrough() {
    }

    @Override
    public final MediaController apply(Long t1, MediaController t2) throws Throwable {
        return t2;
    }
}
