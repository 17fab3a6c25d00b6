// Stand-in for androidx.slice.Slice (androidx.slice:slice-core), NOT the real library, which is not served.
// A built slice: its URI, its time to live and its rows in the order they were added, so that a host (or a
// test) can read titles, subtitles, images and actions.
package androidx.slice;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Slice {

    private final Uri uri;
    private final long ttl;
    private final List<Object> items;

    /**
     * Made by ListBuilder.build(). Each item is a ListBuilder.RowBuilder or a GridRowBuilder.
     */
    public Slice(Uri uri, long ttl, List<Object> items) {
        this.uri = uri;
        this.ttl = ttl;
        this.items = Collections.unmodifiableList(new ArrayList<>(items));
    }

    public Uri getUri() {
        return uri;
    }

    /** Milliseconds the content stays valid; ListBuilder.INFINITY for no expiry. */
    public long getTtl() {
        return ttl;
    }

    /** The rows, each a ListBuilder.RowBuilder or a GridRowBuilder. */
    public List<Object> getItems() {
        return items;
    }
}
