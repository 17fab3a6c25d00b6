// Stand-in for androidx.slice.Slice (androidx.slice:slice-core), NOT the real library, which is not served.
// A built slice: its rows in the order they were added, so that a host can read titles, subtitles, images
// and actions.
package androidx.slice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Slice {

    private final List<Object> items;

    /**
     * Made by ListBuilder.build(). Each item is a ListBuilder.RowBuilder or a GridRowBuilder.
     */
    public Slice(List<Object> items) {
        this.items = Collections.unmodifiableList(new ArrayList<>(items));
    }

    /** The rows, each a ListBuilder.RowBuilder or a GridRowBuilder. */
    public List<Object> getItems() {
        // Gives the builders themselves; the library's Slice gives SliceItem objects instead.
        return items;
    }
}
