/*
 * Exercises NotificationPeekService, the notification listener that turns a media notification
 * into now-playing state in the shared PlayerViewModel, which the main screen's card and the
 * wallpaper texture then show. Two shadows let a MediaController read back the playback state its
 * session last set, so tests drive playback through session.setPlaybackState. Rx's computation
 * scheduler is swapped for a TestScheduler that only settle advances, after which the main looper
 * is idled so posted values land. setUp resets every model field the tests assert, and tearDown
 * disconnects the listener and restores Rx.
 */
package com.raldefen.lwp.music.apple.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raldefen.lwp.music.apple.R;
import com.raldefen.lwp.music.apple.activity.LiveWallpaperActivity;
import com.raldefen.lwp.music.apple.manager.ViewModelHolder;
import com.raldefen.lwp.music.apple.viewmodel.PlayerViewModel;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.PlaybackInfoBuilder;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.raldefen.lwp.music.apple.fragment.MainScreenSteps.search;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 4: a media notification read by the connected NotificationPeekService fills the main screen's now-playing
 * card and the wallpaper's texture. The Rx ticker runs on a TestScheduler; the main looper is idled so postValue lands.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NowPlayingTest.SystemSession.class, NowPlayingTest.SystemController.class})
public class NowPlayingTest {

    /** The system's session service: a controller reads the state its session last set. */
    @Implements(MediaSession.class)
    public static class SystemSession extends ShadowMediaSession {
        /**
         * Keyed by identity of the token object, so a controller finds a state only when it holds
         * the very token its session handed out; synchronized because in one test the reads come
         * from real computation threads.
         */
        static final Map<MediaSession.Token, PlaybackState> STATES = Collections.synchronizedMap(new IdentityHashMap<>());
        /**
         * The real MediaSession this shadow belongs to.
         */
        @RealObject MediaSession session;

        @Implementation
        public void setPlaybackState(PlaybackState state) {
            // Recorded here instead of going to a system service, replacing any earlier state for
            // that token.
            STATES.put(session.getSessionToken(), state);
        }
    }

    @Implements(MediaController.class)
    public static class SystemController extends ShadowMediaController {
        @RealObject MediaController controller;

        @Implementation
        protected PlaybackState getPlaybackState() {
            // null when the session has never set a state.
            return SystemSession.STATES.get(controller.getSessionToken());
        }

        @Implementation
        protected MediaController.PlaybackInfo getPlaybackInfo() {
            // Every controller reports local playback.
            return PlaybackInfoBuilder.newBuilder().setVolumeType(MediaController.PlaybackInfo.PLAYBACK_TYPE_LOCAL).build();
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    // Virtual time for the Rx poll, moved only by settle.
    private final TestScheduler ticker = new TestScheduler();
    private final PlayerViewModel model = ViewModelHolder.INSTANCE.getViewModel();
    private MediaSession session;
    private NotificationPeekService service;

    @Before
    public void setUp() {
        // Every computation scheduler requested from here on is the ticker, so timed Rx work runs
        // only when settle advances it.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> ticker);
        SystemSession.STATES.clear();
        // The view model outlives each test, so every field asserted later is reset to its empty
        // value.
        model.playingTitle.setValue(null);
        model.playingText.setValue(null);
        model.playingSubText.setValue(null);
        model.sourcePackage.setValue(null);
        model.albumArt.setValue(null);
        model.isPlaying.setValue(false);
        model.preserveStateAfterPause.setValue(true);
        session = new MediaSession(context, "player");
        // Active before any notification points to it.
        session.setActive(true);
    }

    @After
    public void tearDown() {
        // Disconnected only if the test connected it, before Rx's hooks are reset.
        if (service != null) service.onListenerDisconnected();
        RxJavaPlugins.reset();
    }

    private void grantAccess(boolean granted) {
        // Access is granted per listener component through the shadow NotificationManager.
        shadowOf(context.getSystemService(NotificationManager.class))
                .setNotificationListenerAccessGranted(new ComponentName(context, NotificationPeekService.class), granted);
    }

    private void play(int state) {
        // Position 42,000 ms at normal speed; the card shows it as 00:42.
        session.setPlaybackState(new PlaybackState.Builder().setState(state, 42_000L, 1f).build());
    }

    // ongoing false makes the notification clearable; withSession false leaves the MediaStyle
    // without a session token.
    private StatusBarNotification media(boolean ongoing, boolean withSession) {
        Notification.MediaStyle style = new Notification.MediaStyle();
        if (withSession) style.setMediaSession(session.getSessionToken());
        Notification notification = new Notification.Builder(context, "media")
                .setSmallIcon(R.mipmap.album_monochrome)
                .setContentTitle("Song")
                .setContentText("Artist")
                .setSubText("Album")
                .setLargeIcon(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888))
                .setOngoing(ongoing)
                .setStyle(style)
                .build();
        // Posted as com.example.player under this process's uid and user, with id 1 and no tag.
        return new StatusBarNotification("com.example.player", "com.example.player", 1, null, Process.myUid(), 0,
                notification, Process.myUserHandle(), null, System.currentTimeMillis());
    }

    /** Binds the listener as the system does; notifications already showing are active when it connects. */
    private void connect(StatusBarNotification... active) {
        // create() only; onListenerConnected is called by hand after the active list is filled, so
        // notifications already showing are in place when it connects.
        service = Robolectric.buildService(NotificationPeekService.class).create().get();
        for (StatusBarNotification sbn : active) shadowOf(service).addActiveNotification(sbn);
        service.onListenerConnected();
    }

    /** Lets the ticker run for a few seconds, then lets every postValue and rebind land on the main thread. */
    private void settle() {
        // Three seconds of virtual time; every Rx delay or interval due by then runs now, on this
        // thread.
        ticker.advanceTimeBy(3, TimeUnit.SECONDS);
        shadowOf(getMainLooper()).idle();
    }

    /** The card's inner container: [1] the "nothing playing" block, [2] the now-playing block. */
    private static ViewGroup card(LiveWallpaperActivity activity) {
        String heading = activity.getString(R.string.main_playing_title);
        // The heading's parent is the inner container whose children the helpers index.
        return (ViewGroup) search(activity.getWindow().getDecorView(), heading).getParent();
    }


    private static void assertEmptyState(ViewGroup card) {
        assertEquals(View.VISIBLE, card.getChildAt(1).getVisibility());
        assertEquals(View.GONE, card.getChildAt(2).getVisibility());
    }

    @Test
    public void postedMediaNotificationFillsViewModelCardAndTexture() throws InterruptedException {
        // Removes the handler installed in setUp, so the real computation scheduler runs and this
        // test waits with a deadline instead of calling settle.
        RxJavaPlugins.reset(); // the ticker runs on the real computation threads, as on a device
        grantAccess(true);
        LiveWallpaperActivity activity = Robolectric.buildActivity(LiveWallpaperActivity.class).setup().get();
        connect();
        play(PlaybackState.STATE_PLAYING);
        service.onNotificationPosted(media(true, true));
        // Waits up to 15 seconds for title, art and playing flag, idling the main looper every 50
        // ms so values posted from the Rx threads land.
        long end = System.currentTimeMillis() + 15_000;
        while ((model.albumArt.getValue() == null || !Boolean.TRUE.equals(model.isPlaying.getValue())
                || model.playingTitle.getValue() == null) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        // A last idle so the card's views have caught up with the final values.
        shadowOf(getMainLooper()).idle();

        assertEquals("Song", model.playingTitle.getValue());
        assertEquals("Artist", model.playingText.getValue());
        assertEquals("Album", model.playingSubText.getValue());
        assertEquals("com.example.player", model.sourcePackage.getValue());
        assertEquals(Boolean.TRUE, model.isPlaying.getValue());
        // The position from the session's state, 42,000 ms.
        assertEquals(Long.valueOf(42_000L), model.playbackPosition.getValue());
        Bitmap art = model.albumArt.getValue();
        // Checked against ICON_SIZE, not the 64 pixels of the notification's large icon.
        assertEquals(NotificationPeekService.ICON_SIZE, art.getWidth());
        // The wallpaper texture bitmap is the very same object as the art.
        assertSame(art, model.playerTextureBitmap.getValue());

        ViewGroup card = card(activity);
        assertEquals(View.GONE, card.getChildAt(1).getVisibility());
        ViewGroup content = (ViewGroup) card.getChildAt(2);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.VISIBLE, search(content, "Song").getVisibility());
        assertEquals(View.VISIBLE, search(content, "Artist").getVisibility());
        assertEquals(View.VISIBLE, search(content, "Album").getVisibility());
        // 42,000 ms shown as minutes and seconds.
        assertTrue(search(content, "00:42") != null);
        // The art view is the first child of the now-playing block's first child.
        ImageView artwork = (ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(View.VISIBLE, artwork.getVisibility());
        assertSame(art, ((BitmapDrawable) artwork.getDrawable()).getBitmap());
    }

    @Test
    public void pausingThePlayerSwitchesTheCardBackToItsEmptyState() {
        grantAccess(true);
        LiveWallpaperActivity activity = Robolectric.buildActivity(LiveWallpaperActivity.class).setup().get();
        connect();
        play(PlaybackState.STATE_PLAYING);
        service.onNotificationPosted(media(true, true));
        // With the ticker advanced and the looper idled, the notification's data is in the model.
        settle();
        Bitmap art = model.albumArt.getValue();
        assertSame(art, model.playerTextureBitmap.getValue());

        // No new notification: the ticker polls the session's state.
        play(PlaybackState.STATE_PAUSED);
        settle();
        // Paused clears isPlaying and the card returns to its empty block, even with
        // preserveStateAfterPause set to true.
        assertEquals(Boolean.FALSE, model.isPlaying.getValue());
        assertEmptyState(card(activity));
    }

    @Test
    public void mediaAlreadyShowingWhenTheListenerConnectsIsRead() {
        grantAccess(true);
        LiveWallpaperActivity activity = Robolectric.buildActivity(LiveWallpaperActivity.class).setup().get();
        play(PlaybackState.STATE_PLAYING);
        // The notification is already active before connecting, so only the connect step can find
        // it.
        connect(media(true, true));
        settle();

        assertEquals("Song", model.playingTitle.getValue());
        assertEquals(View.VISIBLE, card(activity).getChildAt(2).getVisibility());
    }

    @Test
    public void clearableNonMediaOrAfterDisconnectNotificationsAreIgnored() {
        grantAccess(true);
        LiveWallpaperActivity activity = Robolectric.buildActivity(LiveWallpaperActivity.class).setup().get();
        connect();
        play(PlaybackState.STATE_PLAYING);
        // Clearable, so it is ignored.
        service.onNotificationPosted(media(false, true));
        // No session token, so it is ignored.
        service.onNotificationPosted(media(true, false));
        settle();
        // After disconnecting, even a valid ongoing media notification is ignored.
        service.onListenerDisconnected();
        service.onNotificationPosted(media(true, true));
        settle();

        // Nothing from the three notifications reached the model; every field keeps setUp's value.
        assertNull(model.playingTitle.getValue());
        assertNull(model.sourcePackage.getValue());
        assertNull(model.albumArt.getValue());
        assertEquals(Boolean.FALSE, model.isPlaying.getValue());
        assertEmptyState(card(activity));
    }

    @Test
    public void emptyCardAsksForNotificationAccessUntilItIsGranted() {
        // Denied before the activity is built, so the empty block shows the no-permission text.
        grantAccess(false);
        ActivityController<LiveWallpaperActivity> controller = Robolectric.buildActivity(LiveWallpaperActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        ViewGroup empty = (ViewGroup) card(controller.get()).getChildAt(1);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(search(empty, controller.get().getString(R.string.label_no_current_playing_desc_no_permission)) != null);
        View openApp = search(empty, controller.get().getString(R.string.main_playing_button_open_app));
        // The open-app button stays hidden until access is granted.
        assertEquals(View.GONE, openApp.getVisibility());

        // The user grants access in the system settings and comes back: onResume refreshes the flag.
        grantAccess(true);
        // A pause and resume is enough; the activity is not recreated, so the same views are
        // checked again.
        controller.pause().resume();
        shadowOf(getMainLooper()).idle();
        assertTrue(search(empty, controller.get().getString(R.string.label_no_current_playing_desc)) != null);
        assertEquals(View.VISIBLE, openApp.getVisibility());
    }
}
