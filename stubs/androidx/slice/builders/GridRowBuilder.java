// Stand-in for androidx.slice.builders.GridRowBuilder (androidx.slice:slice-builders), NOT the real library,
// which is not served. Only what the app's SettingsSliceProvider calls: cells with images and a content
// intent; the getters let a host read them back.
package androidx.slice.builders;

import android.app.PendingIntent;

import androidx.core.graphics.drawable.IconCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GridRowBuilder {

    private final List<CellBuilder> cells = new ArrayList<>();

    public GridRowBuilder() {
    }

    public GridRowBuilder addCell(CellBuilder builder) {
        cells.add(builder);
        return this;
    }

    /** The cells carry their own intents, so a host needs no row action from this stand-in. */
    public GridRowBuilder setPrimaryAction(SliceAction action) {
        // Ignores the action, while the library's builder keeps it as the row's primary action.
        return this;
    }

    public List<CellBuilder> getCells() {
        return Collections.unmodifiableList(cells);
    }

    /** One grid cell: its images and the intent a tap on it sends. */
    public static class CellBuilder {
        private final List<IconCompat> images = new ArrayList<>();
        private PendingIntent contentIntent;

        public CellBuilder() {
        }

        public CellBuilder addImage(IconCompat image, int imageMode) {
            // Ignores imageMode, which the library records along with the image.
            images.add(image);
            return this;
        }

        public CellBuilder setContentIntent(PendingIntent intent) {
            this.contentIntent = intent;
            return this;
        }

        public List<IconCompat> getImages() {
            return Collections.unmodifiableList(images);
        }

        public PendingIntent getContentIntent() {
            return contentIntent;
        }
    }
}
