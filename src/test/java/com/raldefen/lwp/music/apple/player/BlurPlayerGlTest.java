/*
 * Checks the blur on a real GL by rendering in a separate JVM and inspecting PNGs afterwards. The
 * test starts Xvfb, launches Gl.main with DISPLAY set and the app's assets on the classpath, and
 * requires a clean exit; Gl drives the player through its RenderListener, gives it a half-black,
 * half-white album, and exports blur.png at frame 150 and debug.png one frame after a setDebug
 * call made from another thread. Back in the parent, rows of blur.png must go from black to white
 * through a soft ramp, and only debug.png may show bright pixels in the left fifth.
 */
package com.raldefen.lwp.music.apple.player;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.raldefen.lwp.music.apple.manager.PlayerController;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * BlurPlayer on a real OpenGL: libGDX's desktop backend (LWJGL 3) over Mesa's software renderer. Plain JUnit, no
 * Robolectric. The GL part runs in a child JVM ({@link Gl#main}) on the test's own Xvfb, because GLFW reads DISPLAY
 * from the environment. The child renders PlayerController's BlurPlayer with a black|white
 * album and exports two frames with exportFrame: one plain, one after PlayerController.setDebug(true).
 */
public class BlurPlayerGlTest {
    /**
     * Window side in pixels; the exported frames are read with the same bounds.
     */
    static final int SIZE = 256;
    /**
     * Relative to the working directory; holds the logs and the two frames the child writes.
     */
    static final File OUT = new File("target/blur-player-gl");

    @Test
    public void rendersTheAlbumBlurredAndTakesSettersOnTheGlThread() throws Exception {
        OUT.mkdirs();
        // Its own Xvfb, on a free display it names. Without RANDR, GLFW reads the screen's size in millimetres
        // (Xvfb's RANDR output has none, which would make Gdx.graphics.getDensity() infinite).
        Process xvfb = new ProcessBuilder("Xvfb", "-displayfd", "1", "-screen", "0", "640x480x24", "-extension", "RANDR")
                .redirectError(new File(OUT, "xvfb.log")).start();
        // -displayfd 1 makes Xvfb write the display number it chose to its stdout as one line once
        // it is ready; null means the stream ended first.
        String display = new BufferedReader(new InputStreamReader(xvfb.getInputStream())).readLine();
        assertNotNull("Xvfb did not start, see " + OUT + "/xvfb.log", display);
        File log = new File(OUT, "child.log");
        try {
            // Same java binary and classpath as this JVM, plus src/main/assets so the player's
            // asset files are found on the classpath.
            ProcessBuilder child = new ProcessBuilder(
                    new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
                    System.getProperty("java.class.path") + File.pathSeparator + "src/main/assets",
                    Gl.class.getName()).redirectErrorStream(true).redirectOutput(log);
            child.environment().put("DISPLAY", ":" + display.trim());
            Process gl = child.start();
            // A child that hangs is killed after 240 seconds; its exit value is then not 0, so the
            // assertion below fails and prints the child's log.
            if (!gl.waitFor(240, TimeUnit.SECONDS)) gl.destroyForcibly().waitFor();
            assertEquals(new String(Files.readAllBytes(log.toPath())), 0, gl.exitValue());
        } finally {
            // Xvfb is stopped even when the child fails or the assertion throws.
            xvfb.destroy();
        }

        BufferedImage blur = ImageIO.read(new File(OUT, "blur.png"));
        // Rows 64, 96, 128 and 160, all inside the middle half of the image.
        for (int y = SIZE / 4; y < SIZE * 3 / 4; y += SIZE / 8) {
            int between = 0, maxStep = 0;
            for (int x = 0; x < SIZE; x++) {
                int v = grey(blur, x, y);
                // Counts mid greys, 41 to 214, which only a blurred edge between black and white
                // produces.
                if (v > 40 && v < 215) between++;
                // Largest change between neighbouring pixels in the row; an unblurred edge would
                // jump by up to 255.
                if (x > 0) maxStep = Math.max(maxStep, Math.abs(v - grey(blur, x - 1, y)));
            }
            String row = "row " + y + ": ";
            // Four pixels in from each edge the row must still be black on the left and white on
            // the right after blurring.
            assertTrue(row + "left side not black", grey(blur, 4, y) < 20);
            assertTrue(row + "right side not white", grey(blur, SIZE - 5, y) > 235);
            // At least 15 grey pixels and no step above 20 together require a gradual ramp across
            // the middle.
            assertTrue(row + "no soft transition, " + between, between >= 15);
            assertTrue(row + "sharp step " + maxStep, maxStep <= 20);
        }

        // the debug overlay (white text from the bitmap font) appears on the black side only after setDebug(true)
        BufferedImage debug = ImageIO.read(new File(OUT, "debug.png"));
        int plainText = 0, debugText = 0;
        for (int y = 0; y < SIZE; y++) {
            // Only the left fifth, x from 0 to 50, inside the black half where white text stands
            // out.
            for (int x = 0; x < SIZE / 5; x++) {
                if (grey(blur, x, y) > 128) plainText++;
                if (grey(debug, x, y) > 128) debugText++;
            }
        }
        // The plain frame has no bright pixel there, so every bright one in the debug frame comes
        // from the overlay.
        assertEquals(0, plainText);
        assertTrue("no debug text: " + debugText, debugText > 100);
    }

    /**
     * Averages the red, green and blue bytes, ignoring alpha; for example 0xFF8000 gives (255 +
     * 128 + 0) / 3 = 127.
     */
    static int grey(BufferedImage image, int x, int y) {
        int rgb = image.getRGB(x, y);
        return (((rgb >> 16) & 255) + ((rgb >> 8) & 255) + (rgb & 255)) / 3;
    }

    /** Child JVM: the player as the app creates it, its album handed over on the GL thread as uploadTexture does. */
    public static class Gl {
        /**
         * Frame number at which to export the debug frame; -1 until set, a value the frame counter
         * never takes.
         */
        static volatile int debugFrame = -1;

        public static void main(String[] args) throws Exception {
            // The same player the app uses, taken from the controller before it becomes the libGDX
            // listener below.
            BlurPlayer player = PlayerController.INSTANCE.getOrCreatePlayer();
            // PlayerController's own listener reads the Android view model, which a desktop JVM doesn't have
            Field listener = BlurPlayer.class.getDeclaredField("listener");
            listener.setAccessible(true);
            // Replaced before the application starts, so every callback reaches this listener.
            listener.set(player, new BlurPlayer.RenderListener() {
                int frames;

                @Override
                public void onCreated() {
                    // Posted so the album is built and handed over on the GL thread from the
                    // application's queue.
                    Gdx.app.postRunnable(() -> {
                        Pixmap album = new Pixmap(BlurPlayer.blurSize, BlurPlayer.blurSize, Pixmap.Format.RGB888);
                        album.setColor(1, 1, 1, 1);
                        // The left half is left unpainted and the right half painted white, giving
                        // one vertical edge; the parent expects the left side to read as black.
                        album.fillRectangle(BlurPlayer.blurSize / 2, 0, BlurPlayer.blurSize / 2, BlurPlayer.blurSize);
                        // true asks libGDX to build mipmaps for the texture.
                        Texture texture = new Texture(album, true);
                        player.setAlbum(texture);
                        texture.dispose();
                        album.dispose();
                    });
                }

                @Override
                public void onFrameRendered() {
                    // Frame 150 leaves time for the posted album to be set and shown before
                    // exporting.
                    if (++frames == 150) {
                        // A shader that failed to compile fails the child with its GL log instead
                        // of producing a misleading image.
                        for (String name : new String[] {"blurShader", "noiseShader", "fadeShader", "colorShader", "fontShader"}) {
                            ShaderProgram shader = field(player, name);
                            if (!shader.isCompiled()) throw new AssertionError(name + ": " + shader.getLog());
                        }
                        player.exportFrame(OUT + "/blur.png");
                        // a setter called off the GL thread, as the view model's observers call them
                        new Thread(() -> {
                            PlayerController.INSTANCE.setDebug(true);
                            // Posted after setDebug returns, so it runs behind anything setDebug
                            // queued; the frame after it should then show the overlay.
                            Gdx.app.postRunnable(() -> debugFrame = frames + 1);
                        }).start();
                    } else if (frames == debugFrame) {
                        player.exportFrame(OUT + "/debug.png");
                        Gdx.app.exit();
                    } else if (frames > 5000) {
                        throw new AssertionError("setDebug never reached the GL thread");
                    }
                }
            });
            Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
            // A fixed SIZE square, so the exported frames match the parent's SIZE-based
            // coordinates.
            config.setWindowedMode(SIZE, SIZE);
            config.setResizable(false);
            // Rendering needs no audio device.
            config.disableAudio(true);
            // The constructor runs the render loop and returns only after Gdx.app.exit().
            new Lwjgl3Application(player, config);
            System.exit(0);
        }

        @SuppressWarnings("unchecked")
        static <T> T field(Object owner, String name) {
            try {
                Field f = owner.getClass().getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }
}
