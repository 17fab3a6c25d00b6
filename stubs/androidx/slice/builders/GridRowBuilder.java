// Stand-in for androidx.slice.builders.GridRowBuilder (androidx.slice:slice-builders), NOT the real library,
// which is not served. Only what the app's SettingsSliceProvider calls: cells with images and a content
// intent, and the row's primary action; the getters let a host read them back.
package androidx.slice.builders;

import android.app.PendingIntent;

import androidx.core.graphics.drawable.IconCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GridRowBuilder {

    private final List<CellBuilder> cells = new ArrayList<>();
    private SliceAction primaryAction;

    public GridRowBuilder() {
    }

    public GridRowBuilder addCell(CellBuilder builder) {
        cells.add(builder);
        return this;
    }

    public GridRowBuilder setPrimaryAction(SliceAction action) {
        this.primaryAction = action;
        return this;
    }

    public List<CellBuilder> getCells() {
        return Collections.unmodifiableList(cells);
    }

    public SliceAction getPrimaryAction() {
        return primaryAction;
    }

    /** One grid cell: its images, each with its image mode, and the intent a tap on it sends. */
    public static class CellBuilder {
        private final List<IconCompat> images = new ArrayList<>();
        private final List<Integer> imageModes = new ArrayList<>();
        private PendingIntent contentIntent;

        public CellBuilder() {
        }

        public CellBuilder addImage(IconCompat image, int imageMode) {
            images.add(image);
            imageModes.add(imageMode);
            return this;
        }

        public CellBuilder setContentIntent(PendingIntent intent) {
            this.contentIntent = intent;
            return this;
        }

        public List<IconCompat> getImages() {
            return Collections.unmodifiableList(images);
        }

        /** The image mode given with the image at index. */
        public int getImageMode(int index) {
            return imageModes.get(index);
        }

        public PendingIntent getContentIntent() {
            return contentIntent;
        }
    }
}
