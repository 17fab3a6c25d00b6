/*
 * Drives the palette sheet end to end. Each test starts the main activity, resets the player view
 * model and opens the sheet from the main screen's button, then checks the default palette id and
 * the player texture that follows from it. Robolectric only records started activities, so
 * openPalettes takes the recorded intent and builds the sheet from it. settle advances the paused
 * main looper, and itemTitled also waits in real time, because list diffs run off the main thread.
 * The rule tests call PaletteRepository and the view model directly, without the sheet.
 */
package com.raldefen.lwp.music.apple;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.raldefen.lwp.music.apple.activity.LiveWallpaperActivity;
import com.raldefen.lwp.music.apple.activity.SelectDefaultPaletteActivity;
import com.raldefen.lwp.music.apple.manager.PaletteRepository;
import com.raldefen.lwp.music.apple.manager.ViewModelHolder;
import com.raldefen.lwp.music.apple.model.FileCoverSource;
import com.raldefen.lwp.music.apple.viewmodel.PlayerViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.DateFormat;
import java.time.Duration;
import java.util.Date;

import static android.os.Looper.getMainLooper;
import static com.raldefen.lwp.music.apple.fragment.MainScreenSteps.find;
import static com.raldefen.lwp.music.apple.fragment.MainScreenSteps.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: the palette sheet as the main screen's "Default palette" button opens it, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class PalettesTest {

    /**
     * Taken from ViewModelHolder; startApp sets its values so that no test depends on what an
     * earlier one left.
     */
    private PlayerViewModel vm;
    private LiveWallpaperActivity main;

    @Before
    public void startApp() {
        main = Robolectric.buildActivity(LiveWallpaperActivity.class).setup().get();
        settle();
        vm = ViewModelHolder.INSTANCE.getViewModel();
        // Not playing and no album art, so the player texture comes from the default palette id
        // set next.
        vm.isPlaying.setValue(false);
        vm.albumArt.setValue(null);
        vm.defaultAlbumArtId.setValue("monochrome");
        // Reloads the saved list so that it matches the saved palettes present when this test
        // begins.
        PaletteRepository.getInstance().refreshSavedPalettes();
        settle();
    }

    // ---- the jobs, from the main screen ----

    @Test
    public void tapOnAGradientSelectsItAsDefaultFinishesAndThePlayerShowsIt() {
        // Before the tap, the texture is built from the monochrome resource, the default set in
        // startApp.
        assertEquals(R.mipmap.album_monochrome, shadowOf(vm.playerTextureBitmap.getValue()).getCreatedFromResId());
        SelectDefaultPaletteActivity sheet = openPalettes();
        // Paging to the saved palettes and back gives the gradient page a new view.
        ((ViewPager) savedPage(sheet).findViewById(R.id.palette_category_tab_view_pager)).setCurrentItem(0, false);
        settle();

        // The rainbow row is found by its localized title; one click must set the id, finish the
        // sheet and change the texture.
        itemTitled(sheet, main.getString(R.string.text_rainbow)).performClick();
        settle();

        assertEquals("rainbow", vm.defaultAlbumArtId.getValue());
        assertTrue(sheet.isFinishing());
        assertEquals(R.mipmap.album_rainbow, shadowOf(vm.playerTextureBitmap.getValue()).getCreatedFromResId());
    }

    @Test
    public void tapOutsideTheSheetFinishesIt() {
        SelectDefaultPaletteActivity sheet = openPalettes();
        ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void saveCurrentCoverAddsASavedPaletteAndSelectsIt() {
        // A 300 by 300 cover while playing gives the sheet a current cover to save.
        vm.albumArt.setValue(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        vm.isPlaying.setValue(true);
        SelectDefaultPaletteActivity sheet = savedPage(openPalettes());

        // The save button sits on the saved-palettes page, which is why savedPage is called above.
        find(sheet.getWindow().getDecorView(), main.getString(R.string.button_save_current_cover)).performClick();
        settle();

        assertEquals(1, PaletteRepository.getInstance().savedPalettes.size());
        FileCoverSource saved = (FileCoverSource) PaletteRepository.getInstance().savedPalettes.get(0);
        assertTrue(saved.file.exists());
        // The new palette's title is its id, and saving makes it the default.
        assertEquals(saved.title, vm.defaultAlbumArtId.getValue());
        // The row shows the palette's artist text, so that is the text used to find it.
        assertNotNull(itemTitled(sheet, saved.artist));
    }

    @Test
    public void pickedImageOpensTheCropDialogAndSetSavesTheCrop() throws Exception {
        // The content resolver shadow is told to answer this uri with the fire image's bytes, so
        // the crop dialog has a real image to decode.
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(main.getContentResolver()).registerInputStream(uri, main.getResources().openRawResource(R.mipmap.album_fire));
        SelectDefaultPaletteActivity sheet = savedPage(openPalettes());

        find(sheet.getWindow().getDecorView(), main.getString(R.string.button_pick_image)).performClick();
        settle();
        // The pick goes out as a chooser started for a result; receiveResult then plays back the
        // user's choice as RESULT_OK with the uri as its data.
        Intent pick = shadowOf(sheet).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        shadowOf(sheet).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        settle();

        // The crop dialog is an AppCompat AlertDialog, and its neutral button is the one that sets
        // the crop.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        settle();

        assertEquals(1, PaletteRepository.getInstance().savedPalettes.size());
        assertEquals(PaletteRepository.getInstance().savedPalettes.get(0).title, vm.defaultAlbumArtId.getValue());
    }

    @Test
    public void longPressOnASavedPaletteAsksThenDeletesAndResetsTheDefault() {
        PaletteRepository repo = PaletteRepository.getInstance();
        // savePalette without a name returns the new palette's id, which is also its title.
        String id = repo.savePalette(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
        vm.defaultAlbumArtId.setValue(id);
        FileCoverSource saved = (FileCoverSource) repo.savedPalettes.get(0);
        SelectDefaultPaletteActivity sheet = savedPage(openPalettes());

        itemTitled(sheet, saved.artist).performLongClick();
        settle();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A long press only asks, so the file must still exist while the dialog is showing.
        assertTrue(saved.file.exists());
        // The neutral button confirms the delete.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        settle();

        assertFalse(saved.file.exists());
        assertTrue(repo.savedPalettes.isEmpty());
        // Deleting the palette that was the default puts monochrome back as the default, and the
        // sheet stays open.
        assertEquals("monochrome", vm.defaultAlbumArtId.getValue());
        assertFalse(sheet.isFinishing());
    }

    @Test
    public void afterADeleteTapOnTheSavedPaletteLeftSelectsItAndFinishes() {
        PaletteRepository repo = PaletteRepository.getInstance();
        Bitmap b = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        // The two ids are 900000 ms (15 minutes) apart; the later one is listed first, so index 0
        // is the newest and index 1 is the one that is left.
        repo.savePalette(b, "1700000000000");
        repo.savePalette(b, "1700000900000");
        FileCoverSource newest = (FileCoverSource) repo.savedPalettes.get(0);
        FileCoverSource left = (FileCoverSource) repo.savedPalettes.get(1);
        SelectDefaultPaletteActivity sheet = savedPage(openPalettes());

        // The row view is kept so it can be clicked again after it has left the list.
        View removed = itemTitled(sheet, newest.artist);
        removed.performLongClick();
        settle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The removal reaches the list through a background diff, so this keeps settling until the
        // newest row's text is gone, giving up after 10 s of real time.
        long end = System.currentTimeMillis() + 10_000;
        do settle(); while (search(sheet.getWindow().getDecorView(), newest.artist) != null && System.currentTimeMillis() < end);

        removed.performClick();                           // the removed row has no position: nothing happens
        assertFalse(sheet.isFinishing());
        itemTitled(sheet, left.artist).performClick();    // the row moved up without being bound again
        settle();

        assertEquals(left.title, vm.defaultAlbumArtId.getValue());
        assertTrue(sheet.isFinishing());
    }

    // ---- the rules under them ----

    @Test
    public void savedPalettesAreListedNewestFirstWithDateTitlesAndDeletingAnotherKeepsTheDefault() {
        PaletteRepository repo = PaletteRepository.getInstance();
        Bitmap b = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // Two numeric ids and one that contains a slash.
        repo.savePalette(b, "1700000000000");
        repo.savePalette(b, "1700000900000");
        repo.savePalette(b, "a/b");

        assertEquals(3, repo.savedPalettes.size());
        // The slash is percent-encoded in the title and in the file name, and an id that is not
        // numeric is shown as its own artist text.
        assertEquals("a%2Fb", repo.savedPalettes.get(0).title);
        assertEquals("a%2Fb", repo.savedPalettes.get(0).artist);
        assertEquals("1700000900000", repo.savedPalettes.get(1).title);
        // A numeric id is a time in milliseconds, and its artist text is that time in the default
        // date-time format.
        assertEquals(DateFormat.getDateTimeInstance().format(new Date(1700000900000L)), repo.savedPalettes.get(1).artist);
        assertEquals("1700000000000", repo.savedPalettes.get(2).title);
        assertEquals(new File(repo.getSavedPaletteDirectory(), "a%2Fb"), ((FileCoverSource) repo.savedPalettes.get(0)).file);
        assertEquals(10 + 13 + 3, repo.getAllPalette().size());

        vm.defaultAlbumArtId.setValue("1700000000000");
        // Deleting a palette that is not the default leaves the default id unchanged.
        repo.deleteSavedPalette((FileCoverSource) repo.savedPalettes.get(1));
        assertEquals("1700000000000", vm.defaultAlbumArtId.getValue());
        assertEquals(2, repo.savedPalettes.size());
    }

    @Test
    public void playerTextureFallsBackToTheDefaultPaletteThenToMonochrome() {
        Bitmap art = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        vm.defaultAlbumArtId.setValue("fire");
        vm.albumArt.setValue(art);
        vm.isPlaying.setValue(true);
        settle();
        // While playing with a cover, the texture is that very bitmap.
        assertSame(art, vm.playerTextureBitmap.getValue());

        vm.isPlaying.setValue(false);      // paused, state preserved on pause by default: the cover stays
        settle();
        assertSame(art, vm.playerTextureBitmap.getValue());

        // With preservation off, a paused player falls back to the default palette's resource.
        vm.preserveStateAfterPause.setValue(false);
        settle();
        assertEquals(R.mipmap.album_fire, shadowOf(vm.playerTextureBitmap.getValue()).getCreatedFromResId());

        // An id that matches no palette falls back to monochrome.
        vm.defaultAlbumArtId.setValue("no_such_palette");
        settle();
        assertEquals(R.mipmap.album_monochrome, shadowOf(vm.playerTextureBitmap.getValue()).getCreatedFromResId());

        PaletteRepository repo = PaletteRepository.getInstance();
        String id = repo.savePalette(art);
        vm.defaultAlbumArtId.setValue(id);
        settle();
        File file = ((FileCoverSource) repo.savedPalettes.get(0)).file;
        // A saved palette's texture is decoded from its file's path.
        assertEquals(file.getAbsolutePath(), shadowOf(vm.playerTextureBitmap.getValue()).getCreatedFromPath());

        assertTrue(file.delete());         // a saved palette that is no longer on disk
        // Without a cover, the player needs the saved id again, and with its file gone monochrome
        // is used.
        vm.albumArt.setValue(null);
        settle();
        assertEquals(R.mipmap.album_monochrome, shadowOf(vm.playerTextureBitmap.getValue()).getCreatedFromResId());
        // startApp does not reset this flag, so it is set back to true here for the tests that
        // follow.
        vm.preserveStateAfterPause.setValue(true);
    }

    // ---- helpers ----

    private SelectDefaultPaletteActivity openPalettes() {
        // The button is found on the main screen by its localized text.
        find(main.getWindow().getDecorView(), main.getString(R.string.main_config_button_palette)).performClick();
        settle();
        // The click only records the intent, and the sheet activity is then built from it by hand.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectDefaultPaletteActivity.class.getName(), intent.getComponent().getClassName());
        SelectDefaultPaletteActivity sheet = Robolectric.buildActivity(SelectDefaultPaletteActivity.class, intent).setup().get();
        settle();
        return sheet;
    }

    private SelectDefaultPaletteActivity savedPage(SelectDefaultPaletteActivity sheet) {
        ViewPager pager = sheet.findViewById(R.id.palette_category_tab_view_pager);
        // Page 2 holds the saved palettes; with no smooth scroll the switch happens at once.
        pager.setCurrentItem(2, false);
        settle();
        return sheet;
    }

    /**
     * The list item (the child of a RecyclerView) whose title is the given text. A list that was already
     * submitted is diffed on a background thread (ListAdapter), so this waits up to 10 s for it.
     */
    private static View itemTitled(Activity activity, CharSequence title) {
        // Waits in 20 ms sleeps of real time, each followed by a settle, because idling the looper
        // alone does not wait for the background diff.
        long end = System.currentTimeMillis() + 10_000;
        while (search(activity.getWindow().getDecorView(), title.toString()) == null && System.currentTimeMillis() < end) {
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
            settle();
        }
        View view = find(activity.getWindow().getDecorView(), title.toString());
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    private static void settle() {
        // Moves the simulated clock forward 500 ms and runs every main-looper task due by then,
        // delayed ones included.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
