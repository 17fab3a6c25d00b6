/*
 * Builds an Android slice for the path "/settings" that shows what is playing, using the shared
 * state in ViewModelHolder, or a no-music row when nothing plays. onMapIntentToUri turns an intent
 * into a content URI under this app's package authority, and onBindSlice picks the rows to build
 * from that URI's path. The header row and the grid share one primary action that opens
 * LiveWallpaperActivity. The album art cell opens the source player's launch intent when one
 * exists, and any other path yields a single not-found row.
 */
package com.raldefen.lwp.music.apple.provider;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.graphics.drawable.IconCompat;
import androidx.slice.Slice;
import androidx.slice.SliceProvider;
import androidx.slice.builders.GridRowBuilder;
import androidx.slice.builders.ListBuilder;
import androidx.slice.builders.SliceAction;

import com.raldefen.lwp.music.apple.R;
import com.raldefen.lwp.music.apple.activity.LiveWallpaperActivity;
import com.raldefen.lwp.music.apple.application.DiffuseApplication;
import com.raldefen.lwp.music.apple.manager.ViewModelHolder;
import com.raldefen.lwp.music.apple.util.AppUtils;

/**
 * Slice showing the currently playing music.
 */
public class SettingsSliceProvider extends SliceProvider {

    /**
     * Creates the shared primary action: a PendingIntent for LiveWallpaperActivity with the
     * tonality icon and the label "Open App".
     */
    private SliceAction buildOpenAppAction(Context context) {
        return SliceAction
                .create(
                        PendingIntent.getActivity(context, 0,
                                new Intent(getContext(), LiveWallpaperActivity.class), 0),
                        IconCompat.createWithResource(context, R.drawable.ic_tonality_24px)
                        , 0, "Open App");
    }

    @Override
    public boolean onCreateSliceProvider() {
        // Returning true reports the provider as ready; no setup happens here, since all content
        // is read at bind time.
        return true;
    }

    @Override
    public Uri onMapIntentToUri(Intent intent) {
        // Mapping example: an intent whose data path is "/settings" loses every slash and becomes
        // path "settings", and a nested path "/a/b" becomes "ab".
        Uri.Builder uriBuilder = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT);
        // A null intent still yields a URI, carrying only the content scheme.
        if (intent == null) return uriBuilder.build();
        Uri data = intent.getData();
        if (data != null && data.getPath() != null) {
            String path = data.getPath().replace("/", "");
            uriBuilder = uriBuilder.path(path);
        }
        // The authority is set only when the provider has a context; without one the URI has no
        // authority.
        Context context = getContext();
        if (context != null) {
            uriBuilder = uriBuilder.authority(context.getPackageName());
        }
        return uriBuilder.build();
    }

    @Override
    public Slice onBindSlice(Uri sliceUri) {
        Context context = getContext();
        SliceAction action = buildOpenAppAction(getContext());
        // Without a context no slice can be built, so null is returned.
        if (context == null) {
            return null;
        }
        // ListBuilder.INFINITY gives the slice content no expiry time.
        ListBuilder sliceBuilder = new ListBuilder(getContext(),
                sliceUri, ListBuilder.INFINITY);
        // Only the exact path "/settings" gets music content; the match is case sensitive, so
        // "/Settings" or "/settings/" falls to the not-found branch.
        if ("/settings".equals(sliceUri.getPath())) {
            // Path recognized
            ViewModelHolder holder = ViewModelHolder.INSTANCE;
            // The playing layout is chosen only when isPlaying holds true; with false as the
            // fallback, an unset value shows the no-music rows.
            if (AppUtils.valueOr(holder
                    .getViewModel().isPlaying, false)) {
                ListBuilder.RowBuilder rowBuilder = new ListBuilder.RowBuilder();
                rowBuilder.setTitle(getContext()
                        .getString(R.string.label_last_playing));
                rowBuilder.setPrimaryAction(action);
                sliceBuilder.addRow(rowBuilder);
                GridRowBuilder.CellBuilder builder =
                        new GridRowBuilder.CellBuilder();
                // Album art and source package are read independently; either can be null, and
                // then the cell simply lacks that image or that click target.
                Bitmap albumArt = AppUtils.valueOr(holder
                        .getViewModel().albumArt, null);
                String source = holder
                        .getViewModel().sourcePackage.getValue();
                if (albumArt != null) {
                    IconCompat icon = IconCompat.createWithBitmap(albumArt);
                    builder.addImage(icon, 2);
                }
                if (source != null) {
                    // getLaunchIntentForPackage returns null for a package with no launchable
                    // activity, and then the cell gets no content intent.
                    Intent launchIntent = DiffuseApplication
                            .getInstance().getPackageManager()
                            .getLaunchIntentForPackage(source);
                    if (launchIntent != null) {
                        final PendingIntent pendingIntent =
                                PendingIntent.getActivity(getContext(), 0, launchIntent,
                                        0);
                        builder.setContentIntent(pendingIntent);
                    }
                }
                // The grid row holds the single album art cell and carries the same open-app
                // action as the header row.
                GridRowBuilder gridRowBuilder =
                        new GridRowBuilder();
                gridRowBuilder.addCell(builder);
                gridRowBuilder.setPrimaryAction(action);
                sliceBuilder.addGridRow(gridRowBuilder);
                ListBuilder.RowBuilder
                        titleRowBuilder =
                        new ListBuilder.RowBuilder();
                // Title and subtitle fall back to the placeholders "Music Title" and "Music
                // Subtitle" when the view model holds no value.
                titleRowBuilder.setTitle(AppUtils.valueOr(holder
                        .getViewModel().playingTitle, "Music Title"));
                titleRowBuilder.setSubtitle(AppUtils.valueOr(holder
                        .getViewModel().playingText, "Music Subtitle"));
                sliceBuilder.addRow(titleRowBuilder);
            } else {
                // Shown while nothing is playing: a title and description from string resources,
                // plus the open-app action.
                ListBuilder.RowBuilder rowBuilder = new ListBuilder.RowBuilder();
                rowBuilder.setTitle(context.getString(R.string.label_no_current_playing));
                rowBuilder.setSubtitle(context.getString(R.string.label_no_current_playing_desc));
                rowBuilder.setPrimaryAction(action);
                sliceBuilder.addRow(rowBuilder);
            }
            return sliceBuilder.build();
        } else {
            // Unknown path: show a default row
            ListBuilder.RowBuilder rowBuilder = new ListBuilder.RowBuilder();
            rowBuilder.setTitle("URI not found.");
            rowBuilder.setPrimaryAction(action);
            sliceBuilder.addRow(rowBuilder);
            return sliceBuilder.build();
        }
    }

    /**
     * Pinning needs no work, because onBindSlice reads the shared state afresh on every bind.
     */
    @Override
    public void onSlicePinned(Uri sliceUri) {
    }

    @Override
    public void onSliceUnpinned(Uri sliceUri) {
    }
}
