// Stand-in for androidx.slice.SliceProvider (androidx.slice:slice-core), NOT the real library, which is not
// served. It keeps only what the app's SettingsSliceProvider uses: a ContentProvider whose slices are built by
// onBindSlice. A host binds a slice by calling onBindSlice(Uri) on the provider it gets from the manifest.
package androidx.slice;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

/**
 * Has no call() handling, which the library uses to bind slices through the ContentProvider, so a
 * host here must call onBindSlice on the provider itself.
 */
public abstract class SliceProvider extends ContentProvider {

    /** MIME type this provider reports for its slice URIs. */
    private static final String SLICE_TYPE = "vnd.android.slice";

    /** Called from onCreate; returns whether the provider was set up. */
    public abstract boolean onCreateSliceProvider();

    /** Builds the slice for sliceUri, or null when there is none. */
    public abstract Slice onBindSlice(Uri sliceUri);

    /** Maps an intent to the slice URI that shows it; a provider that supports this overrides it. */
    public Uri onMapIntentToUri(Intent intent) {
        throw new UnsupportedOperationException("This provider has not implemented intent to uri mapping");
    }

    /** A host has started showing sliceUri. */
    public void onSlicePinned(Uri sliceUri) {
    }

    /** A host no longer shows sliceUri. */
    public void onSliceUnpinned(Uri sliceUri) {
    }

    @Override
    public final boolean onCreate() {
        return onCreateSliceProvider();
    }

    // A slice provider serves slices, not table rows: the ContentProvider data calls hold nothing.

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public final String getType(Uri uri) {
        return SLICE_TYPE;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
