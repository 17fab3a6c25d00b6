// Stand-in for androidx.slice.builders.SliceAction (androidx.slice:slice-builders), NOT the real library,
// which is not served. An action of a slice row: the intent it sends.
package androidx.slice.builders;

import android.app.PendingIntent;

import androidx.core.graphics.drawable.IconCompat;

public class SliceAction {

    private final PendingIntent action;

    private SliceAction(PendingIntent action) {
        this.action = action;
    }

    /** The icon, image mode and title are part of the signature; this stand-in keeps only the intent. */
    public static SliceAction create(PendingIntent action, IconCompat actionIcon, int imageMode, CharSequence actionTitle) {
        // Drops the icon and title, which the library's SliceAction keeps and returns from getIcon
        // and getTitle.
        return new SliceAction(action);
    }

    public PendingIntent getAction() {
        return action;
    }
}
