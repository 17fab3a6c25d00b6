/*
 * Drives ScreenRecordForegroundService with the extras it expects, replaces its screenRecorder
 * field with an anonymous ScreenRecorder, and supplies a projection token through a dynamic proxy.
 * Both the recorder and the proxy append to one events list, so the test sees the exact order of
 * calls across them. It checks the crop fractions, the size and the output file handed to
 * configure, and that a foreground notification is attached. It then moves the main-looper clock
 * to the recordSeconds limit and checks the shutdown order: the audio end, the recorder stop and
 * the projection stop, followed by the foreground stop and stopSelf.
 */
package com.raldefen.lwp.music.apple.util.recorder;

import android.app.Activity;
import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Bundle;

import com.raldefen.lwp.music.apple.service.ScreenRecordForegroundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 10: the recording service as ScreenRecordActivity drives it, with a stand-in projection
 * and recorder (MediaProjection and the encoders cannot run here).
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenRecordServiceTest {
    /**
     * One ordered log written by both the recorder and the projection proxy, so their calls
     * interleave in the order they happened.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * The RecordingConfig most recently passed to configure.
     */
    private ScreenRecorder.RecordingConfig config;

    @Test
    public void recordsTheCutRectangleAsCropFractionsThenStopsRecorderBeforeProjectionAndService() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreenRecordForegroundService.class)
                .putExtra("width", 1000).putExtra("height", 2000).putExtra("density", 320)
                .putExtra("cutRect", new int[]{100, 500, 900, 1700})
                .putExtra("recordSeconds", 3).putExtra("useMic", true)
                .putExtra("resultCode", Activity.RESULT_OK).putExtra("data", projectionResult());
        // The extras reach the service through bind, not onStartCommand; the test then calls
        // startRecording itself.
        ScreenRecordForegroundService service = Robolectric.buildService(ScreenRecordForegroundService.class, intent)
                .create().bind().get();
        // The field is replaced after create and before startRecording, so the recording uses this
        // recorder. Its setSurfaceCallback calls onSurfaceCreated at once, with a null surface.
        ReflectionHelpers.setField(service, "screenRecorder", new ScreenRecorder() {
            @Override public void configure(RecordingConfig c) { config = c; events.add("configure"); }
            @Override public void setSurfaceCallback(SurfaceCallback callback) { callback.onSurfaceCreated(null); }
            @Override public boolean isReady() { return true; }
            @Override public void writeAudioFrame(java.nio.ByteBuffer buffer, int length, boolean isLast) { if (isLast) events.add("audio end"); }
            @Override public void stop() { events.add("recorder stop"); }
        });

        service.startRecording();
        // cutRect {100,500,900,1700} on 1000x2000 gives left 100/1000=0.1, right
        // (1000-900)/1000=0.1, top 500/2000=0.25 and bottom (2000-1700)/2000=0.15. Right and
        // bottom are therefore margins measured from the far edges.
        assertEquals(0.1f, config.left, 1e-6);
        assertEquals(0.1f, config.right, 1e-6);
        assertEquals(0.25f, config.top, 1e-6);
        assertEquals(0.15f, config.bottom, 1e-6);
        assertEquals(1000, config.width);
        assertEquals(2000, config.height);
        assertEquals(new File(RuntimeEnvironment.getApplication().getCacheDir(), "export.mp4"), config.file);
        assertTrue(shadowOf(service).isLastForegroundNotificationAttached());

        // With recordSeconds at 3, nothing has stopped at 2999 ms; the extra millisecond reaches
        // 3000 ms and starts the shutdown.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2999));
        // "start" comes from the projection proxy and is logged before the recorder is configured.
        assertEquals(Arrays.asList("start", "configure"), events);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        // The capture thread's last read ends the audio stream before the recorder stops.
        assertEquals(Arrays.asList("start", "configure", "audio end", "recorder stop", "projection stop"), events);
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** The capture result: an intent carrying a projection token that reports start and stop. */
    private Intent projectionResult() {
        // attachInterface lets queryLocalInterface on the token return the proxy directly, so
        // projection calls stay in-process.
        Binder token = new Binder();
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        // asBinder returns the same token, so the projection and the token point
                        // to each other.
                        case "asBinder": return token;
                        case "start": events.add("start"); return null;
                        case "stop": events.add("projection stop"); return null;
                        default:
                            // Methods with primitive return types get zero values, because a proxy
                            // handler that returns null for a primitive type causes a
                            // NullPointerException.
                            Class<?> type = method.getReturnType();
                            return type == boolean.class ? Boolean.FALSE : type == int.class ? (Object) 0 : type == long.class ? (Object) 0L : null;
                    }
                });
        token.attachInterface(projection, IMediaProjection.class.getName());
        Bundle extras = new Bundle();
        // The token goes under the key that MediaProjectionManager reads when it builds a
        // projection from the result intent.
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token);
        return new Intent().putExtras(extras);
    }
}
