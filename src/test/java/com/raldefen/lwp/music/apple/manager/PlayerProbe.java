/*
 * Lets tests see what PlayerController sends to the render thread without any GL context. The
 * constructor installs a dynamic proxy as Gdx.app that queues every postRunnable, then takes the
 * controller's player; runAndGet drains that queue on the test thread and reads a player field by
 * reflection, and reset undoes the shared static state afterwards.
 */
package com.raldefen.lwp.music.apple.manager;

import android.content.Context;
import android.content.pm.PackageManager;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.raldefen.lwp.music.apple.player.BlurPlayer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Test support. BlurPlayer cannot render under Robolectric, but its constructor and setters only hold state: this
 * makes PlayerController's player and puts a stand-in for libGDX's Application in Gdx.app that keeps what
 * PlayerController posts to the render thread, so a test can run it and read the player's state.
 */
final class PlayerProbe {
    /**
     * Runnables in the order they were posted; tests may clear it to ignore earlier posts.
     */
    final List<Runnable> posted = new ArrayList<>();
    final BlurPlayer player;

    PlayerProbe() {
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[]{Application.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        // The runnable is kept, not run, so nothing reaches the player until
                        // runAndGet.
                        case "postRunnable": posted.add((Runnable) args[0]); return null;
                        // hashCode and equals follow identity, so the proxy behaves consistently
                        // in maps and comparisons.
                        case "hashCode": return System.identityHashCode(proxy);
                        case "equals": return proxy == args[0];
                        // toString and every other method answer with this string.
                        default: return "PlayerProbe";
                    }
                });
        // Taken after Gdx.app is set, so any post made while the player is created is caught too.
        player = PlayerController.INSTANCE.getOrCreatePlayer();
    }

    /** Runs what PlayerController posted so far and returns the player's field. */
    Object runAndGet(String field) {
        // A copy is run after the list is cleared, so a runnable that posts again adds to the list
        // for the next call instead of to the batch being iterated.
        List<Runnable> batch = new ArrayList<>(posted);
        posted.clear();
        batch.forEach(Runnable::run);
        return ReflectionHelpers.getField(player, field);
    }

    /** Leaves no player and no Gdx.app behind for other tests in the sandbox. */
    static void reset() {
        Gdx.app = null;
        ReflectionHelpers.setField(PlayerController.INSTANCE, "currentPlayer", null);
        // The singletons outlive a test in the same sandbox, so their fields are nulled by name.
        ReflectionHelpers.setField(AudioVisualizer.INSTANCE, "visualizer", null);
    }

    /** The permissions the manifest asks for. */
    static List<String> declaredPermissions() {
        try {
            Context app = RuntimeEnvironment.getApplication();
            return Arrays.asList(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package must always be found; not finding it is a test error, not an
            // expected case.
            throw new AssertionError(e);
        }
    }
}
