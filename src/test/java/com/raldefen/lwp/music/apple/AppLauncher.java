/*
 * Builds the launcher activity through its full lifecycle and runs pending main-thread work. It
 * then walks the decor view depth-first into an indented text outline and draws the same view into
 * a bitmap. Native graphics mode is what makes that drawing produce real pixels, and the
 * qualifiers fix the screen size and density that the layout and the bitmap get.
 */
package com.raldefen.lwp.music.apple;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldefen.lwp.music.apple.activity.LiveWallpaperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The app's start under Robolectric (README: "Start the app"): the real Application from the manifest and the launcher
 * activity; prints the view tree with its texts and writes target/screen.png. Its name is outside Surefire's includes,
 * so only {@code -Dtest=AppLauncher} runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        LiveWallpaperActivity activity = Robolectric.buildActivity(LiveWallpaperActivity.class).setup().get();
        // Idling the main looper runs the work the activity posted during setup, so the outline
        // and the drawing see the settled screen.
        shadowOf(getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        StringBuilder tree = new StringBuilder();
        dump(root, 0, tree);
        System.out.println(tree);

        // The qualifiers give a 411 by 891 dp screen, and xhdpi is 2 px per dp, so the decor view,
        // and with it this bitmap, comes to at most 822 by 1782 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path resolves against the working directory; if there is no target directory
        // there, opening the stream throws and the test fails.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument 100 has no effect on the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }

    static void dump(View view, int depth, StringBuilder out) {
        // A GONE view is skipped together with its whole subtree, while INVISIBLE views keep their
        // place in the layout and so are still listed, with a mark.
        if (view.getVisibility() == View.GONE) return;
        // Each level indents by two spaces, so a view at depth 3 starts with six.
        for (int i = 0; i < depth; i++) out.append("  ");
        out.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made in code has no name
            }
        }
        // Only non-empty texts are quoted, so an empty TextView shows just its class and id.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view.getVisibility() == View.INVISIBLE) out.append(" (invisible)");
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children follow their parent one level deeper, so the outline reads top to bottom in
            // child-index order.
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), depth + 1, out);
        }
    }
}
