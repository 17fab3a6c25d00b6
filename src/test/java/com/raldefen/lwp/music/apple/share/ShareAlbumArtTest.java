/*
 * Tests the album-art share path under Robolectric, with native graphics on a fixed 411x891dp
 * xhdpi screen. The first test fills the shared PlayerViewModel so the now-playing card shows,
 * then clicks share and the card style in the dialog, and checks that a frame export starts. The
 * second runs ShareImageTask on a frame written to disk, decodes what it wrote to the cache
 * directory, and inspects the chooser intent it starts. The third launches SaveImageActivity with
 * a path extra and checks the MediaStore insert, the copied bytes and the publishing update. The
 * @Before hook runs first in every test, so each test resolves FileProvider roots against its own
 * directories.
 */
package com.raldefen.lwp.music.apple.share;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.raldefen.lwp.music.apple.R;
import com.raldefen.lwp.music.apple.activity.LiveWallpaperActivity;
import com.raldefen.lwp.music.apple.activity.SaveImageActivity;
import com.raldefen.lwp.music.apple.manager.ViewModelHolder;
import com.raldefen.lwp.music.apple.viewmodel.PlayerViewModel;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static com.raldefen.lwp.music.apple.fragment.MainScreenSteps.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 9: share the album art from the now-playing card, draw the card on the exported frame,
 * offer it in the chooser and save it through SaveImageActivity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class ShareAlbumArtTest {
    /**
     * Shared by all tests, for resource strings and for the files and cache directories that the
     * task reads and writes.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * ReflectionHelpers.getStaticField throws if FileProvider has no field named sCache, so every
     * test in the class would fail in this hook.
     */
    @Before
    public void forgetCachedProviderRoots() {
        // FileProvider keeps the roots it parsed in a static map; each Robolectric test has its own data dir.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @Test
    public void shareOnNowPlayingCardOpensStyleDialogWhoseCardStyleStartsTheExport() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the view model changes.
        LiveWallpaperActivity activity = Robolectric.buildActivity(LiveWallpaperActivity.class).setup().get();
        // What NotificationPeekService and the player's onCreated put into the view model.
        PlayerViewModel model = ViewModelHolder.INSTANCE.getViewModel();
        model.albumArt.setValue(solid(64, 64, Color.RED));
        model.playingTitle.setValue("Song");
        model.playingText.setValue("Artist");
        model.isPlaying.setValue(true);
        model.isEngineOnline.setValue(true);
        // Runs the observers posted to the main looper, so the card shows the track and its share
        // button before the button is looked up.
        shadowOf(getMainLooper()).idle();

        // find matches the view by its label string; isShown is false if the view or any ancestor
        // is hidden, so this also proves that the card is visible.
        View share = find(activity.getWindow().getDecorView(), app.getString(R.string.main_playing_button_share));
        assertTrue(share.isShown());
        share.performClick();
        shadowOf(getMainLooper()).idle();

        // getLatestDialog returns the most recently shown dialog, and the cast expects the style
        // chooser to be an AppCompat AlertDialog.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ArrayList<View> card = new ArrayList<>();
        // Matches the card option by its content description; card.get(0) throws if nothing
        // matched.
        dialog.getWindow().getDecorView().findViewsWithText(card, app.getString(R.string.label_share_style_card),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        card.get(0).performClick();
        shadowOf(getMainLooper()).idle();

        // The style closes the dialog and the frame export begins (libGDX is absent here, so it ends
        // with a warning in PlayerController.getScreenshot).
        assertFalse(dialog.isShowing());
        assertEquals(app.getString(R.string.label_generating_album), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void taskDrawsTheCardOnlyInCardStyleAndOffersTheImageAndTheSaveTargetInTheChooser() throws Exception {
        // A plain Activity is enough here, because the task only needs it to start the chooser and
        // the test reads the started intents from it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap out = runTask(activity, true);
        // All samples lie on row 480, the middle of the 960-pixel frame: x=270 is the centre and
        // shows the red cover, x=95 is the card border, and x=70 is outside it. So the card's left
        // edge lies between 70 and 95, and the cover starts right of 95.
        assertColor(Color.RED, out.getPixel(270, 480));   // the cover lies over the centre
        assertColor(Color.WHITE, out.getPixel(95, 480));  // the white card around it
        assertColor(Color.BLUE, out.getPixel(70, 480));   // the frame outside the card
        assertColor(Color.BLUE, out.getPixel(5, 5));

        // getNextStartedActivity removes and returns the first intent the activity started, which
        // must be the chooser and not the send intent itself.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The task writes its result to the cache directory under the same file name the frame had
        // in the files directory.
        File written = new File(app.getCacheDir(), app.getString(R.string.local_album_share_file_name));
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The expected URI is the provider authority, then the cache root name, then the file
        // name, so the provider's paths must map the cache directory to "cache".
        assertEquals(Uri.parse("content://" + app.getString(R.string.file_provider_authority) + "/cache/" + written.getName()),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The first initial intent puts SaveImageActivity beside the share targets, and it carries
        // the absolute path of the written file.
        Intent save = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(SaveImageActivity.class.getName(), save.getComponent().getClassName());
        assertEquals(written.getAbsolutePath(), save.getStringExtra("path"));

        // A frame that is missing or does not decode shares nothing.
        new ShareImageTask(activity).execute(new ShareImageTask.ShareParams(
                new File(app.getFilesDir(), "missing.png").getAbsolutePath(), null, "Song", "Artist", false)).get();
        // get() blocks until the background work ends, and idle then runs the main-thread step;
        // with no decodable frame, nothing is started.
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Plain style: the frame goes out unchanged.
        out = runTask(activity, false);
        // The centre, the card border and the corner all stay blue, so neither the cover nor the
        // card was drawn.
        for (int[] p : new int[][]{{270, 480}, {95, 480}, {5, 5}}) {
            assertColor(Color.BLUE, out.getPixel(p[0], p[1]));
        }
    }

    @Test
    public void saveTargetWritesTheImageToMediaStoreAndFinishes() throws Exception {
        // A 40x30 green JPEG in the cache directory, the kind of file the save target receives
        // from the chooser.
        File image = new File(app.getCacheDir(), "album_share.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            solid(40, 30, Color.GREEN).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        // With the next id at 0, the first insert is expected to return EXTERNAL_CONTENT_URI/1,
        // the URI whose output stream is registered below.
        resolver.setNextDatabaseIdForInserts(0);
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        // Bytes the activity writes to that URI collect in memory, so they can be compared with
        // the file.
        resolver.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), stored);

        Intent intent = new Intent(app, SaveImageActivity.class).putExtra("path", image.getAbsolutePath());
        // The save runs during startup, so the assertions can follow setup() directly.
        SaveImageActivity activity = Robolectric.buildActivity(SaveImageActivity.class, intent).setup().get();

        // Byte equality shows that the file is copied as it is, not decoded and compressed again.
        assertArrayEquals(Files.readAllBytes(image.toPath()), stored.toByteArray());
        ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals("image/jpeg", insert.getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertEquals("Pictures", insert.getContentValues().getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        // Published once the bytes are in.
        assertEquals(0, (int) resolver.getUpdateStatements().get(0).getContentValues().getAsInteger(MediaStore.Images.Media.IS_PENDING));
        assertEquals(app.getString(R.string.toast_image_saved), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // Without a path nothing is stored and the user is told.
        Robolectric.buildActivity(SaveImageActivity.class, new Intent(app, SaveImageActivity.class)).setup();
        // The count is still one, so the launch without a path inserted nothing.
        assertEquals(1, resolver.getInsertStatements().size());
        assertEquals(app.getString(R.string.toast_image_save_failed), ShadowToast.getTextOfLatestToast());
    }

    /** Runs the task as MainFragment does, on a 540x960 blue frame where the player exports it (files dir). */
    private Bitmap runTask(Activity activity, boolean card) throws Exception {
        // The frame goes in the files directory under the share file name; the task's output lands
        // in the cache directory under that same name, and that is the file decoded below.
        File frame = new File(app.getFilesDir(), app.getString(R.string.local_album_share_file_name));
        try (FileOutputStream out = new FileOutputStream(frame)) {
            // PNG at quality 100 is lossless, so the untouched pixels stay exactly blue.
            solid(540, 960, Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        new ShareImageTask(activity).execute(new ShareImageTask.ShareParams(
                frame.getAbsolutePath(), solid(64, 64, Color.RED), "Song", "Artist", card)).get();
        shadowOf(getMainLooper()).idle();
        Bitmap out = BitmapFactory.decodeFile(new File(app.getCacheDir(), frame.getName()).getAbsolutePath());
        // The output keeps the frame's 540x960 size, so the card is drawn inside the frame rather
        // than making it larger.
        assertEquals(540, out.getWidth());
        assertEquals(960, out.getHeight());
        return out;
    }

    /**
     * Makes an ARGB_8888 bitmap of the given size, filled with one colour.
     */
    private static Bitmap solid(int w, int h, int color) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Sums the absolute red, green and blue differences and ignores alpha; below 40 passes. For
     * example, expected (255,0,0) against (240,10,5) gives 15+10+5=30 and passes, which tolerates
     * compression and edge blending.
     */
    private static void assertColor(int expected, int actual) {
        int d = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(String.format("expected #%08X, was #%08X", expected, actual), d < 40);
    }
}
