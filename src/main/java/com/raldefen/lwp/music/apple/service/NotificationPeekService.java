/*
 * Turns persistent media notifications from the status bar into shared playback state. Posted
 * notifications enter a subject and are combined with a one-second ticker, so the newest one is
 * re-emitted every second. They then fan out into three pipelines: text and source package,
 * playback state polled from the session's MediaController, and the large icon scaled to a square
 * bitmap. onListenerConnected subscribes all three and replays the active notifications,
 * onListenerDisconnected disposes them, and results go to ViewModelHolder and PlayerController.
 */
package com.raldefen.lwp.music.apple.service;

import android.app.Notification;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.raldefen.lwp.music.apple.manager.PlayerController;
import com.raldefen.lwp.music.apple.manager.ViewModelHolder;
import com.raldefen.lwp.music.apple.util.AppUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.operators.observable.ObservableJust;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

public class NotificationPeekService
        extends NotificationListenerService {
    /**
     * Icon size in pixels
     */
    public static int ICON_SIZE = 512;

    /**
     * Each subscription is kept so a reconnect can dispose the old one before subscribing again.
     */
    private Disposable notificationDisposable;
    private Disposable playbackStateDisposable;
    private Disposable albumArtDisposable;

    /**
     * Emits every 1000 ms; combining it with another stream makes that stream repeat its latest
     * value once per second.
     */
    private Observable<Long> ticker =
            Observable.interval(1000L, TimeUnit.MILLISECONDS);
    /**
     * Receives every posted notification plus the active ones replayed on connect.
     */
    private PublishSubject<StatusBarNotification> notificationSubject =
            PublishSubject.create();
    /**
     * Emits nothing until the ticker has ticked and a persistent media notification has arrived;
     * after that it repeats the newest notification every second and at once on each new one.
     * Being cold, each subscription gets its own ticker.
     */
    private Observable<StatusBarNotification> notificationStream =
            Observable.combineLatest(ticker,
                    notificationSubject.filter(notification ->
                            AppUtils.isPersistentNotification(notification) && AppUtils.isMediaNotification(notification)),
                    NotificationPassthrough.INSTANCE).doOnError(error -> {
                AppUtils.logException(error);
            });
    /**
     * The session token comes from the notification extras. A new MediaController is created only
     * when the token differs by equals from the previous one, and controllers with a null playback
     * state or info are dropped.
     */
    private Observable<MediaController> mediaControllerStream =
            notificationStream
                    .map(x -> (MediaSession.Token) (x.getNotification().extras.getParcelable(Notification.EXTRA_MEDIA_SESSION)))
                    .distinctUntilChanged()
                    .map(session -> createMediaController(session))
                    .filter(x -> x.getPlaybackState() != null && x.getPlaybackInfo() != null)
                    .doOnError(error -> {
                        AppUtils.logException(error);
                    });
    /**
     * The newest controller is combined with its own ticker, so its playback state is read once
     * per second; a state equal by equals to the one before it is dropped.
     */
    private Observable<PlaybackState> playbackStateStream =
            Observable.combineLatest(ticker,
                    mediaControllerStream,
                    MediaControllerPassthrough.INSTANCE)
                    .flatMap(x -> {
                        // Poll the playback state on every tick
                        PlaybackState state = x.getPlaybackState();
                        // Only a non-null state is wrapped in ObservableJust; a null state maps to
                        // Observable.empty() instead.
                        return state != null ? new ObservableJust<>(state) : Observable.empty();
                    })
                    .distinctUntilChanged(Object::equals)
                    .doOnError(error -> {
                        AppUtils.logException(error);
                    });
    /**
     * Absent icons are dropped, then each Icon is loaded as a Drawable, converted to a Bitmap and
     * scaled to ICON_SIZE square with filtering. sameAs compares pixel content, so a new
     * notification carrying identical art posts no new bitmap.
     */
    private Observable<Optional<Bitmap>> albumArtStream =
            notificationStream
                    .map(x -> Optional.ofNullable(x.getNotification().getLargeIcon()))
                    .filter(Optional::isPresent)
                    .distinctUntilChanged(Optional::equals)
                    .map(this::loadIconDrawables)
                    .filter(Optional::isPresent)
                    .distinctUntilChanged()
                    .map(y -> y.map(AppUtils::drawableToBitmap))
                    .filter(Optional::isPresent)
                    // Filter similar bitmaps
                    .distinctUntilChanged((x, y) ->
                            x.isPresent() && y.isPresent() && x.get().sameAs(y.get()))
                    .map(x -> x.map(y -> Bitmap.createScaledBitmap(y, ICON_SIZE, ICON_SIZE, true)))
                    // Filter similar bitmaps
                    .distinctUntilChanged((x, y) ->
                            x.isPresent() && y.isPresent() && x.get().sameAs(y.get()))
                    .filter(Optional::isPresent)
                    .distinctUntilChanged()
                    .doOnError(error -> {
                        AppUtils.logException(error);
                    });

    /**
     * Replays active notifications through the same subject that posted ones use.
     */
    private void emitNotification(StatusBarNotification sbn) {
        notificationSubject.onNext(sbn);
    }

    /**
     * Optional.map turns a null Drawable into an empty Optional, which the next filter in
     * albumArtStream drops.
     */
    private Optional<Drawable> loadIconDrawables(Optional<Icon> x) throws Throwable {
        return x.map(this::loadDrawable);
    }

    /**
     * Each call opens a fresh controller; the stream calls it only when the token changes.
     */
    private MediaController createMediaController(MediaSession.Token token) throws Throwable {
        return new MediaController(this, token);
    }

    private Drawable loadDrawable(Icon icon) {
        return icon.loadDrawable(this);
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        AppUtils.logDebug("onListenerConnected");
        // Disposing the previous subscription first keeps a second connect from leaving duplicate
        // subscribers that would post twice.
        if (albumArtDisposable != null &&
                !albumArtDisposable.isDisposed()) {
            albumArtDisposable.dispose();
        }
        albumArtDisposable =
                albumArtStream.subscribe(bitmapOptional -> {
                    AppUtils.logDebug(
                            "albumArtObservable present -> " +
                                    bitmapOptional.isPresent());
                    // postValue is used because the stream may emit off the main thread, on the
                    // ticker's computation thread.
                    bitmapOptional.ifPresent(bitmap ->
                            ViewModelHolder.INSTANCE
                                    .getViewModel().albumArt.postValue(bitmap));
                }, error -> AppUtils.logException(error));
        // register disposables
        if (notificationDisposable !=
                null && !notificationDisposable.isDisposed()) {
            notificationDisposable.dispose();
        }
        // Runs on every combined emission, so roughly once per second the package, text, subtext
        // and title are posted again from the newest media notification.
        notificationDisposable = notificationStream.subscribe(next -> {
            // ------->>> Get package name <-------
            String source = next.getPackageName();
            ViewModelHolder holder = ViewModelHolder.INSTANCE;
            holder.getViewModel().sourcePackage.postValue(source);
            Notification notification = next.getNotification();
            // ------->>> Get text <-------
            String text = "";
            // Each extra becomes a String only when present and non-null; otherwise an empty
            // string is posted, so a notification without a title clears the old one.
            if (notification.extras.containsKey(Notification.EXTRA_TEXT) && notification.extras.getCharSequence(Notification.EXTRA_TEXT) != null) {
                text = String.format("%s", notification.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
            String subTitle = "";
            if (notification.extras.containsKey(Notification.EXTRA_SUB_TEXT) && notification.extras.getCharSequence(Notification.EXTRA_SUB_TEXT) != null) {
                subTitle = String.format("%s", notification.extras.getCharSequence(Notification.EXTRA_SUB_TEXT));
            }
            String title = "";
            if (notification.extras.containsKey(Notification.EXTRA_TITLE) && notification.extras.getCharSequence(Notification.EXTRA_TITLE) != null) {
                title = String.format("%s", notification.extras.getCharSequence(Notification.EXTRA_TITLE));
            }
            AppUtils.postOrSetValue(holder
                    .getViewModel().playingSubText, subTitle, false);
            AppUtils.postOrSetValue(holder
                    .getViewModel().playingText, text, false);
            AppUtils.postOrSetValue(holder
                    .getViewModel().playingTitle, title, false);
        }, error -> {
            AppUtils.logException(error);
        });
        if (playbackStateDisposable !=
                null && !playbackStateDisposable.isDisposed()) {
            playbackStateDisposable.dispose();
        }
        // Each state that passes the stream updates both the player, through setPlayBack with
        // position and playing flag, and the shared view model.
        playbackStateDisposable = playbackStateStream.subscribe(state -> {
            // Only STATE_PLAYING counts as playing; paused, buffering and every other state give
            // false.
            boolean isPlaying = state.getState() ==
                    PlaybackState.STATE_PLAYING;
            long mPos = state.getPosition();
            PlayerController controller = PlayerController.INSTANCE;
            controller.setPlayBack(mPos, isPlaying);
            ViewModelHolder holder = ViewModelHolder.INSTANCE;
            AppUtils.postOrSetValue(holder
                    .getViewModel().isPlaying, isPlaying, false);
            AppUtils.postOrSetValue(holder
                    .getViewModel().playbackPosition, mPos, false);
        }, error -> {
            AppUtils.logException(error);
        });
        try {
            // Active notifications are replayed after the subscriptions exist, so media already
            // playing when the listener connects is picked up without waiting for a new post; a
            // failure here is only logged.
            Stream.of(getActiveNotifications()).forEach(this::emitNotification);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        // Disposing ends the ticker subscriptions, while the subject stays, so a later connect can
        // subscribe again.
        if (notificationDisposable != null) {
            notificationDisposable.dispose();
        }
        if (playbackStateDisposable != null) {
            playbackStateDisposable.dispose();
        }
        if (albumArtDisposable != null) {
            albumArtDisposable.dispose();
        }

        AppUtils.logDebug("onListenerDisconnected");
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
        // The subject feeds all three pipelines, and the filter in notificationStream decides
        // whether this notification counts.
        notificationSubject.onNext(sbn);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        // Removal is not forwarded, so the last media notification keeps being repeated by the
        // ticker after it is gone.
        super.onNotificationRemoved(sbn);
    }
}
