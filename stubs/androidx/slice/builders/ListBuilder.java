// Stand-in for androidx.slice.builders.ListBuilder (androidx.slice:slice-builders), NOT the real library,
// which is not served. Only what the app's SettingsSliceProvider calls: rows and grid rows in order, built
// into a Slice that holds them.
package androidx.slice.builders;

import android.content.Context;
import android.net.Uri;

import androidx.slice.Slice;

import java.util.ArrayList;
import java.util.List;

public class ListBuilder {

    /** Time to live for content that does not expire. */
    public static final long INFINITY = -1;

    private final List<Object> rows = new ArrayList<>();

    /** The context, URI and time to live are part of the builder's signature; this stand-in keeps none. */
    public ListBuilder(Context context, Uri uri, long ttl) {
    }

    public ListBuilder addRow(RowBuilder builder) {
        rows.add(builder);
        return this;
    }

    public ListBuilder addGridRow(GridRowBuilder builder) {
        rows.add(builder);
        return this;
    }

    public Slice build() {
        // The slice carries no URI or time to live, unlike the library's, because the constructor
        // keeps neither.
        return new Slice(rows);
    }

    /** One list row: a title, a subtitle and the action a tap on the row runs. */
    public static class RowBuilder {
        private CharSequence title;
        private CharSequence subtitle;
        private SliceAction primaryAction;

        public RowBuilder() {
        }

        public RowBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public RowBuilder setSubtitle(CharSequence subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public RowBuilder setPrimaryAction(SliceAction action) {
            this.primaryAction = action;
            return this;
        }

        public CharSequence getTitle() {
            return title;
        }

        public CharSequence getSubtitle() {
            return subtitle;
        }

        public SliceAction getPrimaryAction() {
            return primaryAction;
        }
    }
}
