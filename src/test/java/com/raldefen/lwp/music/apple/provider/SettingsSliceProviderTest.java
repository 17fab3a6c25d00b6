/*
 * Checks the settings slice as a slice host receives it: setUp takes the provider instance
 * registered for the package through a ContentProviderClient and resets the playing flag, then
 * each test binds a URI and inspects the row builders in the slice. The content comes from the
 * shared PlayerViewModel, so tests fill it first; one registers a launcher activity for a player
 * package so the album cell can point at it, and the last checks that changing the playing flag
 * notifies observers of the slice URI.
 */
package com.raldefen.lwp.music.apple.provider;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.graphics.drawable.IconCompat;
import androidx.slice.Slice;
import androidx.slice.builders.GridRowBuilder;
import androidx.slice.builders.ListBuilder.RowBuilder;

import com.raldefen.lwp.music.apple.activity.LiveWallpaperActivity;
import com.raldefen.lwp.music.apple.manager.ViewModelHolder;
import com.raldefen.lwp.music.apple.viewmodel.PlayerViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 12: a slice host binds content://<package>/settings on the provider the manifest declares. */
@RunWith(RobolectricTestRunner.class)
public class SettingsSliceProviderTest {

    /**
     * Package of a player that exists only in this test's package manager.
     */
    private static final String PLAYER = "com.example.player";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The one path the provider answers with content; other paths give an error row.
     */
    private final Uri settings = Uri.parse("content://" + app.getPackageName() + "/settings");
    private final PlayerViewModel model = ViewModelHolder.INSTANCE.getViewModel();
    private SettingsSliceProvider provider;

    @Before
    public void setUp() {
        // the provider the manifest declares under the app package, as the system hands it to a host
        try (ContentProviderClient client = app.getContentResolver().acquireContentProviderClient(app.getPackageName())) {
            // Reached by the authority equal to the package name, the route a host uses, so this
            // is the instance the system created rather than a new one; the client is closed when
            // the block ends.
            provider = (SettingsSliceProvider) client.getLocalContentProvider();
        }
        // Reset because the view model is shared across tests, and idled so observers see the
        // change before binding.
        model.isPlaying.setValue(false);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Every row action opens the app's main activity, checked through the intent saved in the
     * PendingIntent.
     */
    private static void assertOpensApp(PendingIntent action) {
        assertEquals(LiveWallpaperActivity.class.getName(),
                shadowOf(action).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void playingTrackGivesLabelArtAndTitleRows() throws Exception {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName player = new ComponentName(PLAYER, PLAYER + ".Main");
        // A launcher entry for the player package, so the art cell can carry an intent that starts
        // that player.
        pm.addActivityIfNotPresent(player);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(player, launcher);
        Bitmap art = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        model.playingTitle.setValue("Song");
        model.playingText.setValue("Artist");
        model.albumArt.setValue(art);
        model.sourcePackage.setValue(PLAYER);
        model.isPlaying.setValue(true);

        // Bound directly on the test thread; the items are the builders that made each row.
        List<Object> rows = provider.onBindSlice(settings).getItems();
        // Three rows when playing: a label, a grid holding the art, and the track's title row.
        assertEquals(3, rows.size());
        RowBuilder label = (RowBuilder) rows.get(0);
        assertEquals("Last playing", label.getTitle());
        assertOpensApp(label.getPrimaryAction().getAction());
        GridRowBuilder.CellBuilder cell = ((GridRowBuilder) rows.get(1)).getCells().get(0);
        IconCompat image = cell.getImages().get(0);
        // The very Bitmap object set on the model ends up in the cell's icon.
        assertSame(art, image.getBitmap());
        // Tapping the art opens the player that published the track, resolved from its launcher
        // entry.
        assertEquals(player, shadowOf(cell.getContentIntent()).getSavedIntent().getComponent());
        RowBuilder title = (RowBuilder) rows.get(2);
        assertEquals("Song", title.getTitle());
        assertEquals("Artist", title.getSubtitle());
    }

    @Test
    public void nothingPlayingGivesTheNoCurrentPlayingRow() {
        // setUp left isPlaying false, which alone gives the single empty-state row.
        Slice slice = provider.onBindSlice(settings);
        assertEquals(1, slice.getItems().size());
        RowBuilder row = (RowBuilder) slice.getItems().get(0);
        assertEquals("Nothing playing", row.getTitle());
        assertEquals("Play some music and its album art shows up here", row.getSubtitle());
        assertOpensApp(row.getPrimaryAction().getAction());
    }

    @Test
    public void unknownPathGivesUriNotFound() {
        // Any path other than settings gets one error row.
        Slice slice = provider.onBindSlice(settings.buildUpon().path("other").build());
        assertEquals("URI not found.", ((RowBuilder) slice.getItems().get(0)).getTitle());
        assertEquals(1, slice.getItems().size());
    }

    @Test
    public void mapsAnIntentToTheSliceUri() {
        // An intent maps to the settings slice whatever its data URI.
        assertEquals(settings, provider.onMapIntentToUri(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/settings"))));
        // A null intent gives a bare content: URI instead of throwing.
        assertEquals(Uri.parse("content:"), provider.onMapIntentToUri(null));
    }

    @Test
    public void aPlayingChangeNotifiesTheHostWatchingTheSlice() {
        final boolean[] changed = {false};
        // notifyForDescendants is false, so only a change reported for exactly this URI counts.
        app.getContentResolver().registerContentObserver(settings, false, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                changed[0] = true;
            }
        });
        // Idled so observers of the flag run before the check.
        model.isPlaying.setValue(true);
        shadowOf(getMainLooper()).idle();
        assertTrue(changed[0]);
    }
}
