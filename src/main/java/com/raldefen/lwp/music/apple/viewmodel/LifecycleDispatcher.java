package com.raldefen.lwp.music.apple.viewmodel;

import android.os.Handler;

import androidx.lifecycle.h_2;
import androidx.lifecycle.l;
import androidx.lifecycle.m;

/**
 * Delivers lifecycle events on the Handler of the thread that constructed it, one event per call.
 */
public class LifecycleDispatcher {

    static class DispatchRunnable implements Runnable {
        private final m registry;
        final h_2.a_2 event;
        private boolean executed = false;

        DispatchRunnable(m registry, h_2.a_2 event) {
            this.registry = registry;
            this.event = event;
        }

        @Override
        public void run() {
            // Each event is delivered at most once, whether it runs directly or later from the
            // queue.
            if (!executed) {
                registry.i(event);
                executed = true;
            }
        }
    }

    private DispatchRunnable pendingRunnable;
    private final m lifecycleRegistry;
    private final Handler handler;

    public LifecycleDispatcher(l provider) {
        lifecycleRegistry = new m(provider);
        // new Handler() binds to the constructing thread's Looper, so this must be constructed on
        // a thread that has one.
        handler = new Handler();
    }

    private void dispatch(h_2.a_2 event) {
        // An earlier event that is still queued runs now. Each new event jumps to the front of the
        // queue, yet events are still delivered in call order, for example ON_CREATE before
        // ON_START.
        if (pendingRunnable != null) {
            pendingRunnable.run();
        }
        pendingRunnable = new DispatchRunnable(lifecycleRegistry, event);
        handler.postAtFrontOfQueue(pendingRunnable);
    }

    public h_2 getLifecycle() {
        return lifecycleRegistry;
    }

    public void startLifecycle () {
        dispatch(h_2.a_2.ON_CREATE);
        dispatch(h_2.a_2.ON_START);
    }

    public void stopLifecycle () {
        dispatch(h_2.a_2.ON_STOP);
        dispatch(h_2.a_2.ON_DESTROY);
    }
}
