/*
 * Shared steps for the main-screen tests: start LiveWallpaperActivity, drain the main looper, and
 * find views by their exact text through a depth-first walk of the view tree. Each click is
 * followed by an idle, so listeners' posted work and LiveData deliveries have run before the
 * caller asserts. find and nextStarted assert that something was found; search returns null so
 * callers can check for absence.
 */
package com.raldefen.lwp.music.apple.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.raldefen.lwp.music.apple.activity.LiveWallpaperActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The main screen as AppLauncher starts it, and the few look-ups the tests share. */
public final class MainScreenSteps {
    /**
     * Only static helpers; the class is never instantiated.
     */
    private MainScreenSteps() {
    }

    public static ActivityController<LiveWallpaperActivity> start() {
        // setup() takes the activity through create, start, post-create, resume and visible.
        ActivityController<LiveWallpaperActivity> controller = Robolectric.buildActivity(LiveWallpaperActivity.class).setup();
        idle();
        return controller;
    }

    /**
     * Runs what is queued on the main thread. Tests end with it: a LiveData value posted but not delivered when the
     * looper is reset would block every later post to that LiveData of the shared PlayerViewModel.
     */
    public static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** The view (in the activity or a dialog's window) whose text is exactly {@code text}. */
    public static View find(View root, String text) {
        View found = search(root, text);
        assertNotNull("no view reads \"" + text + "\"", found);
        return found;
    }

    static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    static void click(View root, String text) {
        // performClick runs the listener even on a view that is not shown, so a hidden button's
        // handler can still be driven.
        find(root, text).performClick();
        idle();
    }

    static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    /** The view of type {@code type} that follows the label {@code text} in the label's group. */
    static <T extends View> T after(Activity activity, String text, Class<T> type) {
        // Only the label's direct parent is searched, and the first child of the requested type
        // wins, whatever its position.
        ViewGroup group = (ViewGroup) find(activity, text).getParent();
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) return type.cast(group.getChildAt(i));
        }
        throw new AssertionError("no " + type.getSimpleName() + " after \"" + text + "\"");
    }

    /** The card that holds {@code view}. */
    static View card(View view) {
        while (!(view instanceof MaterialCardView)) view = (View) view.getParent();
        // Reached once the upward walk meets a MaterialCardView, which may be the view itself. The
        // view must sit inside one.
        return view;
    }

    static Intent nextStarted(Activity activity) {
        // Pops the oldest start not yet read, so repeated calls step through the starts in order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    static String toast() {
        // The text of the most recent toast, or null if none was shown.
        return ShadowToast.getTextOfLatestToast();
    }

    /** The first view under {@code view} whose text is exactly {@code text}, shown or not; null if none. */
    public static View search(View view, String text) {
        // The view itself is checked before its children, and children in index order, so the
        // first match in that order wins. contentEquals compares characters, so styled text
        // matches too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = search(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
