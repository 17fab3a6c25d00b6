/*
 * Drives a LifecycleRegistry by hand for the given owner, posting each event to the front of the
 * Handler queue of the thread that created the dispatcher. dispatch first runs any event that is
 * still pending, so events reach the registry in call order.
 */
package com.raldefen.lwp.music.apple.viewmodel;

import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class LifecycleDispatcher {

    static class DispatchRunnable implements Runnable {
        private final LifecycleRegistry registry;
        final Lifecycle.Event event;
        /**
         * Stops a second run, since dispatch may run a runnable directly and the Handler may later
         * run it again.
         */
        private boolean executed = false;

        DispatchRunnable(LifecycleRegistry registry, Lifecycle.Event event) {
            this.registry = registry;
            this.event = event;
        }

        @Override
        public void run() {
            if (!executed) {
                registry.handleLifecycleEvent(event);
                executed = true;
            }
        }
    }

    private DispatchRunnable pendingRunnable;
    private final LifecycleRegistry lifecycleRegistry;
    private final Handler handler;

    public LifecycleDispatcher(LifecycleOwner provider) {
        lifecycleRegistry = new LifecycleRegistry(provider);
        // The no-argument Handler binds to the constructing thread's Looper, so the dispatcher
        // must be built on a thread that has one.
        handler = new Handler();
    }

    private void dispatch(Lifecycle.Event event) {
        // Example: startLifecycle posts ON_CREATE; ON_START's dispatch then runs ON_CREATE at once
        // before posting ON_START, so the registry never sees ON_START first.
        if (pendingRunnable != null) {
            pendingRunnable.run();
        }
        pendingRunnable = new DispatchRunnable(lifecycleRegistry, event);
        handler.postAtFrontOfQueue(pendingRunnable);
    }

    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    public void startLifecycle () {
        dispatch(Lifecycle.Event.ON_CREATE);
        dispatch(Lifecycle.Event.ON_START);
    }

    public void stopLifecycle () {
        dispatch(Lifecycle.Event.ON_STOP);
        dispatch(Lifecycle.Event.ON_DESTROY);
    }
}
