/*
 * RxJava combiner that drops the ticker's Long and returns the StatusBarNotification unchanged, so
 * combineLatest repeats the newest media notification each tick.
 */
package com.raldefen.lwp.music.apple.service;

import android.service.notification.StatusBarNotification;

import io.reactivex.rxjava3.functions.BiFunction;

public final class NotificationPassthrough implements BiFunction<Long, StatusBarNotification, StatusBarNotification> {
    public static final NotificationPassthrough INSTANCE = new NotificationPassthrough();

    private NotificationPassthrough() {
    }

    @Override
    public final StatusBarNotification apply(Long t1, StatusBarNotification t2) throws Throwable {
        return t2;
    }
}
