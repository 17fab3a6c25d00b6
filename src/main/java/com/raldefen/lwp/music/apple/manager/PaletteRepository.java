/*
 * Holds the palettes the wallpaper can use as cover art: two fixed lists of bundled images and a
 * list of user-saved images kept as JPEG files in a "saved_palettes" folder under the app's files
 * directory. Saving or deleting writes or removes a file and then rereads that folder through
 * refreshSavedPalettes, which refills savedPalettes in place. getAllPalette joins bundled
 * gradients, bundled albums and saved files, in that order, into a new list. Deleting the palette
 * that is the current default resets the default to "monochrome".
 */
package com.raldefen.lwp.music.apple.manager;

import android.content.Context;
import android.graphics.Bitmap;

import com.raldefen.lwp.music.apple.R;
import com.raldefen.lwp.music.apple.application.DiffuseApplication;
import com.raldefen.lwp.music.apple.model.CoverSource;
import com.raldefen.lwp.music.apple.model.FileCoverSource;
import com.raldefen.lwp.music.apple.model.ResourceCoverSource;
import com.raldefen.lwp.music.apple.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

public enum PaletteRepository {
    INSTANCE;

    /**
     * Filled only by refreshSavedPalettes, which keeps this same list object and swaps its
     * contents, so anyone holding it sees each refresh.
     */
    public ArrayList<CoverSource> savedPalettes = new ArrayList<>();

    /**
     * Runs once, on first use of the enum, after every field initializer, so savedPalettes already
     * exists here. First use therefore needs DiffuseApplication.getContext() for both the string
     * lookups and the files directory.
     */
    PaletteRepository() {
        refreshSavedPalettes();
    }

    public static PaletteRepository getInstance(){
        return INSTANCE;
    }

    /**
     * The first argument is the id that defaultAlbumArtId is compared with; gradient titles come
     * from string resources, while album titles below are fixed text.
     */
    public ArrayList<CoverSource> gradientPalettes = new ArrayList<CoverSource>() {{
        add(new ResourceCoverSource("monochrome", DiffuseApplication.getContext().getString(R.string.text_monochrome), R.mipmap.album_monochrome));
        add(new ResourceCoverSource("rainbow", DiffuseApplication.getContext().getString(R.string.text_rainbow), R.mipmap.album_rainbow));
        add(new ResourceCoverSource("fire", DiffuseApplication.getContext().getString(R.string.text_fire), R.mipmap.album_fire));
        add(new ResourceCoverSource("beach", DiffuseApplication.getContext().getString(R.string.text_beach), R.mipmap.album_beach));
        add(new ResourceCoverSource("lime", DiffuseApplication.getContext().getString(R.string.text_lime), R.mipmap.album_lime));
        add(new ResourceCoverSource("twilight", DiffuseApplication.getContext().getString(R.string.text_twilight), R.mipmap.album_twilight));
        add(new ResourceCoverSource("blue_marble", DiffuseApplication.getContext().getString(R.string.text_blue_marble), R.mipmap.album_blue_marble));
        add(new ResourceCoverSource("nightclub", DiffuseApplication.getContext().getString(R.string.text_night_club), R.mipmap.album_nightclub));
        add(new ResourceCoverSource("flamingo_on_water", DiffuseApplication.getContext().getString(R.string.text_flamingo_on_water), R.mipmap.album_flamingo_on_water));
        add(new ResourceCoverSource("aurora", DiffuseApplication.getContext().getString(R.string.text_aurora), R.mipmap.album_aurora));
    }};

    public ArrayList<CoverSource> albumPalettes = new ArrayList<CoverSource>() {{
        add(new ResourceCoverSource("midnight_pretenders", "Midnight Pretenders", R.mipmap.album_midnight_pretenders));
        add(new ResourceCoverSource("abbey_road", "Abbey Road", R.mipmap.album_abbey_road));
        add(new ResourceCoverSource("color_of_autumn", "Color Of Autumn", R.mipmap.album_color_of_autumn));
        add(new ResourceCoverSource("7_days", "7 Days", R.mipmap.album_7_days));
        add(new ResourceCoverSource("sapphire", "Sapphire", R.mipmap.album_sapphire));
        add(new ResourceCoverSource("caught_in_the_act", "Caught in the Act", R.mipmap.album_caught_in_the_act));
        add(new ResourceCoverSource("modal_soul", "Modal Soul", R.mipmap.album_modal_soul));
        add(new ResourceCoverSource("blue_neighbourhood", "Blue Neighbourhood", R.mipmap.album_blue_neighbourhood));
        add(new ResourceCoverSource("dirty_bit", "Dirty Bit", R.mipmap.album_dirty_bit));
        add(new ResourceCoverSource("my_jinji", "My Jinji", R.mipmap.album_my_jinji));
        add(new ResourceCoverSource("summer_breeze", "Summer Breeze", R.mipmap.album_summer_breeze));
        add(new ResourceCoverSource("little_bit", "Little Bit", R.mipmap.album_little_bit));
        add(new ResourceCoverSource("broken_clocks", "Broken Clocks", R.mipmap.album_broken_clocks));
    }};

    public void deleteSavedPalette(FileCoverSource palette) {
        ViewModelHolder model = ViewModelHolder.INSTANCE;
        // The stored default, read as "monochrome" when unset, is compared with this palette's
        // title; on a match the default goes back to "monochrome" before the file is removed.
        if (AppUtils.valueOr(model.getViewModel().defaultAlbumArtId, "monochrome").equals(palette.title)) {
            AppUtils.postOrSetValue(model.getViewModel().defaultAlbumArtId, "monochrome", false);
        }

        // With no file, only the list is reread.
        if (palette.file != null) {
            palette.file.delete();
        }
        refreshSavedPalettes();
    }

    public String savePalette(Bitmap palette) {
        // The name is the current time in milliseconds, such as "1234567890123", which
        // refreshSavedPalettes later turns back into a date-time title; digits pass through URL
        // encoding unchanged, so the returned name matches the file.
        String filename = String.valueOf(System.currentTimeMillis());
        savePalette(palette, filename);
        return filename;
    }

    public void savePalette(Bitmap palette, String filename){
        // Scaled to a DEFAULT_SIZE square whatever the source aspect ratio, without filtering.
        Bitmap saveBitmap = Bitmap.createScaledBitmap(palette, CoverSource.DEFAULT_SIZE, CoverSource.DEFAULT_SIZE, false);
        try {
            // Encoding keeps the name a single file name, for example "a/b c" becomes "a%2Fb+c",
            // so no subfolder is created; if encoding throws, the raw name is used.
            filename = URLEncoder.encode(filename, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            AppUtils.logException(e);
        }
        File file = new File(getSavedPaletteDirectory(), filename);
        // Stored as JPEG at quality 90; write errors are only printed, and the folder is reread
        // either way.
        try (FileOutputStream out = new FileOutputStream(file)) {
            saveBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        refreshSavedPalettes();
    }

    public void refreshSavedPalettes() {
        File savedPaletteDirectory = getSavedPaletteDirectory();
        // listFiles gives null when the folder cannot be read; savedPalettes then keeps its old
        // contents.
        File[] files = savedPaletteDirectory.listFiles();
        if (files == null) return;
        // Names sort in descending string order, which for millisecond names of equal length is
        // newest first, for example "1700..." before "1600...".
        List<CoverSource> savedPalettesRefreshed = Arrays.stream(files).sorted(new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                return o2.getName().compareTo(o1.getName());
            }
        }).map(new Function<File, CoverSource>() {
            @Override
            public CoverSource apply(File file) {
                // The file name stays the id. If it parses as a long it becomes a date-time title
                // in the default locale; any other name, such as one passed to savePalette(bitmap,
                // name), keeps itself as title and the parse failure is logged.
                String filename = file.getName();
                String title = filename;
                try{
                    long time = Long.parseLong(filename);
                    Date date = new Date(time);
                    DateFormat formatter = DateFormat.getDateTimeInstance();
                    title = formatter.format(date);
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
                return new FileCoverSource(filename, title, file);
            }
        }).collect(Collectors.toList());

        // Clearing and refilling the same list, instead of assigning a new one, keeps references
        // held elsewhere current.
        savedPalettes.clear();
        savedPalettes.addAll(savedPalettesRefreshed);
    }

    /**
     * Created on demand under internal storage; a failure to create is only logged and the File is
     * returned anyway.
     */
    public File getSavedPaletteDirectory(){
        Context context = DiffuseApplication.getContext();
        File path = context.getFilesDir();
        File savedPaletteDirectory = new File(path, "saved_palettes");
        if (!savedPaletteDirectory.exists()){
            try {
                savedPaletteDirectory.mkdirs();
            } catch (Exception exception) {
                AppUtils.logException(exception);
            }
        }
        return savedPaletteDirectory;
    }

    public List<CoverSource> getAllPalette() {
        return getAllPalette(false);
    }

    /**
     * A new list is built on each call, so callers may change it without touching the repository
     * lists, though the CoverSource objects are shared.
     */
    public List<CoverSource> getAllPalette(boolean refresh){
        if(refresh) refreshSavedPalettes();
        ArrayList<CoverSource> palettes = new ArrayList<>();
        palettes.addAll(gradientPalettes);
        palettes.addAll(albumPalettes);
        palettes.addAll(savedPalettes);
        return palettes;
    }
}
