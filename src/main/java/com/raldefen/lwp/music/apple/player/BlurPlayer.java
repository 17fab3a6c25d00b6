/*
 * Blurs an album image once, then animates it every frame by distorting and re-blurring it to the
 * screen. setAlbum draws the album into a temporary buffer and runs eight ping-pong Kawase passes,
 * leaving the result in blurBuffer, which stays bound on texture unit 1. Each render() then copies
 * albumBuffer to scratchBuffer and draws that copy back into albumBuffer through fadeShader, which
 * samples blurBuffer. It draws albumBuffer through noiseShader into the density-scaled
 * screenBuffer, then draws screenBuffer to the window through blurShader. The calls must run in
 * this order: constructor, create(), resize, setAlbum, then render(). Spectrum and beat setters
 * change border and the time rate fed to noiseShader.
 */
package com.raldefen.lwp.music.apple.player;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import java.util.Arrays;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.zip.Deflater;

/**
 * Renders a blurred, noise-distorted album image; setup happens in create() and drawing happens once
 * per frame in render().
 */
public class BlurPlayer extends com.badlogic.gdx.ApplicationAdapter
{
    /**
     * Sum of raw frame deltas in seconds; it only appears in the diagnostic overlay.
     */
    private double elapsedTime;
    /**
     * Animation clock sent to noiseShader as u_timeScaled; it advances at smoothedRate and wraps
     * at timeResetPeriod.
     */
    private double scaledTime;
    private double timeResetPeriod = 10000;

    /**
     * Value last passed to setBeatTiming; it is only shown in the overlay.
     */
    private long resetTime;
    private boolean beatMode;
    private float beatRateOn;
    private float beatRateOff;
    /**
     * Target rate, chosen from beatRateOn or beatRateOff by beatMode; smoothedRate eases toward
     * it.
     */
    private float beatRate;
    private float smoothedRate;

    /**
     * Side length of every square offscreen buffer. A change after create() affects only the temporary
     * buffers made by later setAlbum calls.
     */
    public static int blurSize = 192;

    private boolean blurEnabled;
    private boolean renderEnabled;
    private boolean distortEnabled;

    /**
     * albumBuffer, scratchBuffer and blurBuffer are blurSize squares made in create();
     * screenBuffer is sized to the window divided by density and is remade by resizeBuffers.
     */
    private FrameBuffer albumBuffer, scratchBuffer, blurBuffer, screenBuffer;
    private SpriteBatch batch;
    private com.badlogic.gdx.graphics.g2d.BitmapFont font;

    private ShaderProgram blurShader, noiseShader, fadeShader, fontShader, colorShader;

    /**
     * Scales both the border target taken from the spectrum and how quickly border follows it.
     */
    private float intensity;
    private float brightnessOffset;
    private float borderSmoothing;
    private float targetBorder;
    /**
     * Current border sent to noiseShader; each frame it moves borderSmoothing of the way toward
     * targetBorder.
     */
    private float border;
    private float scale;

    private com.badlogic.gdx.utils.viewport.ScreenViewport viewport;
    private RenderListener listener = null;

    private Texture randTexture;

    private boolean profilingEnabled;
    private com.badlogic.gdx.graphics.profiling.GLProfiler profiler;

    private com.badlogic.gdx.utils.PerformanceCounter blurTimer;
    private com.badlogic.gdx.utils.PerformanceCounter noiseTimer;
    private com.badlogic.gdx.utils.PerformanceCounter textTimer;
    private com.badlogic.gdx.utils.PerformanceCounter fadeTimer;

    private boolean preComputeEnabled;

    private double[] spectrum;

    /**
     * Stores state only. Shaders, buffers and textures are created in create(), so setAlbum and render()
     * must not run before it.
     */
    public BlurPlayer(RenderListener listener)
    {
        this.blurEnabled = true;
        this.renderEnabled = true;
        this.distortEnabled = true;
        this.scale = 1.0f;
        this.brightnessOffset = 0.0f;
        this.resetTime = 0;
        this.beatMode = false;
        this.beatRateOn = 0.5f;
        this.beatRateOff = 0.08f;
        this.beatRate = 0.2f;
        this.smoothedRate = 1f;
        this.profilingEnabled = false;
        this.preComputeEnabled = false;

        this.intensity = 1f;
        this.borderSmoothing = 0.08f;
        this.targetBorder = 0f;
        this.border = 0f;

        this.scaledTime = 0;

        this.listener = listener;
    }

    /**
     * Rebuilds screenBuffer at the window size divided by screen density, only when that size
     * changed or force is set. For example, a 1080x2400 window at density 3 gives 360x800. A
     * density below 1 is replaced by 2.5, so the same window at 0.75 gives 432x960.
     */
    private void resizeBuffers(boolean force)
    {
        int width = Gdx.graphics.getWidth();
        int height = Gdx.graphics.getHeight();

        float density = Gdx.graphics.getDensity();
        if (density < 1.0f) {
            density = 2.5f;
        }

        int scaledWidth = (int) (width / density);
        int scaledHeight = (int) (height / density);

        // A null buffer counts as a size change, so the first call from create() always builds
        // one.
        if (screenBuffer == null || screenBuffer.getHeight() != scaledHeight || screenBuffer.getWidth() != scaledWidth || force) {
            // The old buffer is disposed before it is replaced so its GL objects are not leaked.
            if (screenBuffer != null)
                screenBuffer.dispose();

            screenBuffer = new FrameBuffer(Pixmap.Format.RGB888, scaledWidth, scaledHeight, false);
            screenBuffer.getColorBufferTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

            Gdx.app.debug("Player", "Resize\n" +
                    "Gdx.graphics.getDensity() = "      + density                   + "\n" +
                    "Gdx.graphics.getPpiX() = "         + Gdx.graphics.getPpiX()                 + "\n" +
                    "Gdx.graphics.getPpiY() = "         + Gdx.graphics.getPpiY()                 + "\n" +
                    "Gdx.graphics.getWidth() = "        + Gdx.graphics.getWidth()                 + "\n" +
                    "Gdx.graphics.getHeight() = "       + Gdx.graphics.getHeight()                 + "\n" +
                    "scaledWidth = "                    + scaledWidth               + "\n" +
                    "scaledHeight = "                   + scaledHeight
            );
        }
    }

    @Override
    public void resume() {
        super.resume();

        Gdx.app.log("Player", "resume");
    }

    /**
     * Must run after create(), because it uses batch, both shaders and blurBuffer. Its two ping-pong
     * buffers are created per call and disposed at the end.
     */
    public void setAlbum(Texture album) {

        // Both buffers are blurSize squares; with the batch's window-sized projection set in
        // resize, a quad of the window's size fills either one completely.
        FrameBuffer bufferA = new FrameBuffer(Pixmap.Format.RGB888, blurSize, blurSize, false);
        bufferA.getColorBufferTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        FrameBuffer bufferB = new FrameBuffer(Pixmap.Format.RGB888, blurSize, blurSize, false);
        bufferB.getColorBufferTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        Gdx.app.debug("Player", "setAlbumToBlur");

        if (profilingEnabled) {
            blurTimer.start();
        }

        bufferA.begin();

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batch.begin();

        // The album is first copied through colorShader into bufferA, so every blur pass reads
        // from a buffer of the same size.
        colorShader.bind();
        batch.setShader(colorShader);
        batch.draw(album, 0f, 0f, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), 0f, 0f, 1f, 1f);

        batch.flush();
        batch.end();

        bufferA.end();

        blurShader.bind();
        blurShader.setUniformf("u_brightnessOffset", brightnessOffset);
        // Set once for all eight passes, since the program keeps uniform values until they are set
        // again.
        blurShader.setUniform2fv("u_resolution", new float[] { blurSize, blurSize }, 0, 2);

        batch.setShader(blurShader);

        // levels[i]*2 becomes u_level, so the passes run with 0, 2, 2, 4, 4, 6, 6, 8.
        int[] levels = new int[] {
                0, 1, 1, 2, 2, 3, 3, 4
        };

        // ping-pong between the two buffers, widening the kernel every second pass
        for (int i = 0; i < 8; i++) {

            int level = levels[i];
            // Even passes read bufferA and write bufferB, and odd passes do the reverse. Because
            // the eighth pass (i = 7) is odd, the final result ends up in bufferA.
            boolean isPass1 = (i % 2 == 0);

            int k = level;  // kawase kernel
            int lvl = 2 * k;
            blurShader.setUniformi("u_level", lvl);

            batch.begin();

            if (isPass1) {
                bufferB.begin();
            } else {
                bufferA.begin();
            }

            // Every pass clears its target first, because blending is off and the quad fully
            // overwrites it.
            Gdx.gl.glClearColor(0, 0, 0, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            batch.draw((isPass1) ? bufferA.getColorBufferTexture() : bufferB.getColorBufferTexture(), 0f, 0f, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), 0f, 0f, 1f, 1f);

            batch.flush();

            if (isPass1) {
                bufferB.end();
            } else {
                bufferA.end();
            }

            batch.end();

        }

        blurBuffer.begin();
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batch.begin();
        // The finished blur is copied into blurBuffer with the default shader, so it outlives the
        // temporary buffers.
        batch.setShader(null);
        batch.draw(bufferA.getColorBufferTexture(), 0f, 0f, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), 0f, 0f, 1f, 1f);
        batch.flush();
        batch.end();

        blurBuffer.end();

        // Leaves blurBuffer bound on unit 1, where render() points fadeShader's u_targetTexture. Unit 0
        // is then restored so later draws bind there.
        Gdx.gl.glActiveTexture(GL20.GL_TEXTURE1);
        Gdx.gl.glBindTexture(GL20.GL_TEXTURE_2D, blurBuffer.getColorBufferTexture().getTextureObjectHandle());
        blurBuffer.getColorBufferTexture().bind();
        Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);

        if (profilingEnabled) {
            blurTimer.stop();
        }

        // Only the temporary buffers are freed; blurBuffer keeps the result for render().
        bufferA.dispose();
        bufferB.dispose();
    }

    /**
     * borderSmoothing runs from 0.06 at intensity 0 to 0.10 at intensity 1, so a stronger
     * intensity makes border follow the spectrum faster. The new intensity affects targetBorder
     * only from the next setSpectrum call.
     */
    public void setIntensity(float intensity) {
        this.intensity = intensity;
        this.borderSmoothing = 0.06f + (intensity * 0.040000003f);
    }

    @Override
    public void dispose() {
        // font and fontShader are null-checked, but the other resources are assumed to exist, so
        // this needs create() to have run.
        Gdx.app.log("Player", "dispose");

        batch.dispose();
        if (font != null) {
            font.dispose();
        }
        blurShader.dispose();
        if (fontShader != null) {
            fontShader.dispose();
        }
        noiseShader.dispose();
        fadeShader.dispose();
        colorShader.dispose();
        randTexture.dispose();

        albumBuffer.dispose();
        blurBuffer.dispose();
        scratchBuffer.dispose();
        screenBuffer.dispose();
    }

    @Override
    public void pause() {
        super.pause();

        Gdx.app.log("Player", "pause");
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);

        // Passing true centers the camera, so its projection maps (0,0) to the lower-left corner
        // and width x height to the full window. Every draw in this class depends on that mapping.
        viewport.update(width, height, true);
        viewport.getCamera().update();
        batch.setProjectionMatrix(viewport.getCamera().combined);

        // Not forced, so screenBuffer is rebuilt only when the scaled size actually changes.
        resizeBuffers(false);
    }

    @Override
    public void create() {

        Gdx.app.debug("Player", "Init Begin");

        // The GL profiler counts draw calls, texture bindings and shader switches for the overlay.
        profiler = new com.badlogic.gdx.graphics.profiling.GLProfiler(Gdx.graphics);
        // Profiling may have been switched on before the profiler existed.
        setProfilingEnabled(profilingEnabled);
        Gdx.gl.glDisable(GL20.GL_DITHER);

        blurTimer = new com.badlogic.gdx.utils.PerformanceCounter("Blur");
        noiseTimer = new com.badlogic.gdx.utils.PerformanceCounter("Noise");
        textTimer = new com.badlogic.gdx.utils.PerformanceCounter("Text");
        fadeTimer = new com.badlogic.gdx.utils.PerformanceCounter("Fade");

        // With pedantic off, setting a uniform that a shader does not declare (such as u_rand when
        // precompute is off) does not throw.
        ShaderProgram.pedantic = false;

        Gdx.graphics.setContinuousRendering(true);

        // Everything below assumes the GL context exists, so this runs from create() rather than the
        // constructor.
        batch = new SpriteBatch(8);
        batch.renderCalls = 10;
        // Blending stays off for every pass, so each draw fully replaces its target. It is turned
        // on only while the overlay text is drawn.
        batch.disableBlending();
        viewport =  new com.badlogic.gdx.utils.viewport.ScreenViewport();
        viewport.apply();

        blurShader = new ShaderProgram(Gdx.files.internal("kawaseBlur.vert"), Gdx.files.internal("kawaseBlur.frag"));
        // A failed compile is only logged; setup continues with the failed program.
        if (!blurShader.isCompiled()) {
            Gdx.app.error("Player", "blurShader compilation failed:\n" + blurShader.getLog());
        }

        noiseShader = new ShaderProgram(Gdx.files.internal("noise.vert"), Gdx.files.internal("noise.frag"));
        if (!noiseShader.isCompiled()) {
            Gdx.app.error("Player", "noiseShader compilation failed:\n" + noiseShader.getLog());
        }

        fadeShader = new ShaderProgram(Gdx.files.internal("fade.vert"), Gdx.files.internal("fade.frag"));
        if (!fadeShader.isCompiled()) {
            Gdx.app.error("Player", "fadeShader compilation failed:\n" + fadeShader.getLog());
        }

        colorShader = new ShaderProgram(Gdx.files.internal("color.vert"), Gdx.files.internal("color.frag"));
        if (!colorShader.isCompiled()) {
            Gdx.app.error("Player", "colorShader compilation failed:\n" + colorShader.getLog());
        }

        // These three fixed-size buffers live until dispose(). Changing blurSize later does not
        // resize them.
        albumBuffer = new FrameBuffer(Pixmap.Format.RGB888, blurSize, blurSize, false);
        albumBuffer.getColorBufferTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        blurBuffer = new FrameBuffer(Pixmap.Format.RGB888, blurSize, blurSize, false);
        blurBuffer.getColorBufferTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        scratchBuffer = new FrameBuffer(Pixmap.Format.RGB888, blurSize, blurSize, false);
        scratchBuffer.getColorBufferTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // Forced so screenBuffer exists before the first render(), even when resize has not run
        // yet.
        resizeBuffers(true);

        // The true argument builds mipmaps, which the MipMapLinearNearest minifying filter needs.
        Texture fontTexture = new Texture(Gdx.files.internal("ibm-plex-mono-regular.png"), true);
        fontTexture.setFilter(Texture.TextureFilter.MipMapLinearNearest, Texture.TextureFilter.Linear);

        font = new com.badlogic.gdx.graphics.g2d.BitmapFont(Gdx.files.internal("ibm-plex-mono-regular.fnt"), new TextureRegion(fontTexture), false);
        // A font built from a region leaves its texture to the caller; this one disposes it.
        font.setOwnsTexture(true);

        fontShader = new ShaderProgram(Gdx.files.internal("font.vert"), Gdx.files.internal("font.frag"));
        if (!fontShader.isCompiled()) {
            Gdx.app.error("fontShader", "compilation failed:\n" + fontShader.getLog());
        }

        // Repeat wrapping lets noiseShader sample this texture at coordinates outside 0 to 1.
        randTexture = new Texture(Gdx.files.internal("rand.png"), true);
        randTexture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
        randTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        if (randTexture != null) {
            // randTexture stays bound on unit 2, which render() passes as u_rand when precompute
            // is enabled. Unit 0 is then reselected for the batch's own texture binds.
            Gdx.gl.glActiveTexture(GL20.GL_TEXTURE2);
            Gdx.gl.glBindTexture(GL20.GL_TEXTURE_2D, randTexture.getTextureObjectHandle());
            randTexture.bind();
            Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
        }

        // Runs last, after every shader, buffer and texture exists, so the listener can call
        // setAlbum from here.
        if (listener != null)
            listener.onCreated();

        Gdx.app.debug("Player", "Init End");

    }

    @Override
    public void render() {

        float delta = Gdx.graphics.getDeltaTime();
        elapsedTime += delta;
        // Example: with delta 0.016 and smoothedRate 0.5, scaledTime advances by 0.008. The modulo
        // keeps it below timeResetPeriod, so the float sent to the shader keeps its precision.
        scaledTime += delta * smoothedRate;
        scaledTime %= timeResetPeriod;
        // Each frame closes 1% of the gap to beatRate. Going from 1 toward 0.2, one frame gives 1
        // + (0.2 - 1) * 0.01 = 0.992.
        smoothedRate = com.badlogic.gdx.math.MathUtils.lerp(smoothedRate, beatRate, 0.01f);

        // With border 0, targetBorder 1 and borderSmoothing 0.08, one frame gives 0.08 and the
        // next gives about 0.154.
        border = com.badlogic.gdx.math.MathUtils.lerp(border, targetBorder, borderSmoothing);

        batch.setShader(null);
        int screenWidth = Gdx.graphics.getWidth();
        int screenHeight = Gdx.graphics.getHeight();
        float density = Gdx.graphics.getDensity();

        // These are 0 when no screenBuffer exists yet. They are read before the check below, which
        // may rebuild the buffer.
        int screenBufferWidth = (screenBuffer != null) ? screenBuffer.getWidth() : 0;
        int screenBufferHeight = (screenBuffer != null) ? screenBuffer.getHeight() : 0;

        float width = screenWidth;
        float height = screenHeight;

        // recreate the screen buffer when its framebuffer handle is no longer valid
        if (screenBuffer == null || !Gdx.gl.glIsFramebuffer(screenBuffer.getFramebufferHandle())) {
            Gdx.app.error("Player", "Screen Buffer Invalidated, setupRatioSensitiveTextures true");
            resizeBuffers(true);
        }

        // When rendering is off, the clocks above still advance and the listener below is still
        // notified.
        if (renderEnabled) {

            if (profilingEnabled) {
                // Each counter is ticked once per frame so its time and load averages cover whole
                // frames.
                blurTimer.tick();
                noiseTimer.tick();
                textTimer.tick();
                fadeTimer.tick();
            }

            if (profilingEnabled) {
                fadeTimer.start();
            }
            // albumBuffer is copied to scratchBuffer because GL cannot safely sample a texture
            // while it is attached to the framebuffer being drawn into.
            scratchBuffer.begin();

            batch.begin();

            Gdx.gl.glClearColor(0, 0, 0, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            batch.setShader(null);
            batch.draw(albumBuffer.getColorBufferTexture(), 0, 0, width, height, 0, 0, 1, 1);

            batch.flush();
            batch.end();

            scratchBuffer.end();

            // albumBuffer is overwritten with the fadeShader result, so its contents carry over
            // from frame to frame.
            albumBuffer.begin();

            Gdx.gl.glClearColor(0, 0, 0, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            fadeShader.bind();
            // Unit 1 is where setAlbum left blurBuffer bound.
            fadeShader.setUniformi("u_targetTexture", 1);

            batch.begin();
            batch.setShader(fadeShader);
            batch.draw(scratchBuffer.getColorBufferTexture(), 0, 0, width, height, 0, 0, 1, 1);
            batch.flush();
            batch.end();

            albumBuffer.end();

            if (profilingEnabled) {
                fadeTimer.stop();
            }

            if (profilingEnabled) {
                noiseTimer.start();
            }

            // The batch begins before screenBuffer, so this draw lands in the downscaled buffer.
            batch.begin();

            screenBuffer.begin();

            Gdx.gl.glClearColor(0, 0, 0, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            if (distortEnabled) {

                noiseShader.bind();
                noiseShader.setUniformf("u_scale", scale);
                noiseShader.setUniformf("u_border", border);
                noiseShader.setUniformf("u_timeScaled", (float) scaledTime);
                // Uses the size captured at the top of this frame.
                noiseShader.setUniform2fv("u_resolution", new float[] { screenBufferWidth, screenBufferHeight }, 0, 2);
                if (preComputeEnabled) {
                    noiseShader.setUniformi("u_pre_compute", 1);
                    // Points at unit 2, where create() bound randTexture.
                    noiseShader.setUniformi("u_rand", 2);
                } else {
                    noiseShader.setUniformi("u_pre_compute", 0);
                }

                batch.setShader(noiseShader);
            } else {
                batch.setShader(null);
            }
            // The whole albumBuffer (blurSize x blurSize) is stretched over a window-sized quad.
            // The projection then maps that quad onto the whole of screenBuffer.
            batch.draw(albumBuffer.getColorBufferTexture(),
                    0, 0,                             // x,y
                    0, 0,                             // originX, originY
                    width, height,                    // width, height
                    1, 1,                             // scaleX, scaleY
                    0,                                // rotation
                    0, 0,                             // srcX, srcY
                    albumBuffer.getWidth(),                  // srcWidth
                    albumBuffer.getHeight(),                 // srcHeight
                    false, false
            );
            batch.flush();
            screenBuffer.end();

            batch.end();

            if (profilingEnabled) {
                noiseTimer.stop();
            }

            // After screenBuffer.end() the window's framebuffer is active again, so this clear
            // applies to the visible frame.
            Gdx.gl.glClearColor(0, 0, 0, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            if (profilingEnabled) {
                blurTimer.start();
            }

            batch.begin();

            if (blurEnabled) {
                blurShader.bind();
                blurShader.setUniformf("u_brightnessOffset", brightnessOffset);
                // u_resolution is not set here, so it keeps the blurSize value last set in
                // setAlbum.
                blurShader.setUniformi("u_level", 1);

                batch.setShader(blurShader);
            } else {
                batch.setShader(null);
            }
            // The small screenBuffer is stretched back to full window size, and the linear filter
            // set in resizeBuffers smooths the upscaling.
            batch.draw(screenBuffer.getColorBufferTexture(), 0, 0, width, height, 0, 0, 1, 1);
            batch.flush();
            batch.end();

            if (profilingEnabled) {
                blurTimer.stop();
            }

            if (profilingEnabled) {
                textTimer.start();
            }

            batch.begin();

            // The overlay is drawn only while profiling. Blending is enabled just for the glyphs
            // and then turned off again, so the next frame's passes still overwrite their targets.
            if (profilingEnabled) {
                batch.enableBlending();
                batch.setShader(fontShader);

                // The Beat row shows border, intensity and borderSmoothing. Spectrum values are
                // joined on one line, so the text always has 22 lines.
                String diagnosticInfo = String.format(Locale.US,
                        "DEBUG INFO\n" +
                                "FPS: %s (Perf Mode: %s)\n" +
                                "Playing: %s\n" +
                                "Time: %s\n" +
                                "ScaledTime: %s\n" +
                                "TimeResetIn: %s\n" +
                                "TimeSpeed: %5.3f (%5.3f-%5.3f-%5.3f)\n" +
                                "Current: %s\n" +
                                "Density: %3.1f\n" +
                                "Width: %s (%s)\n" +
                                "Height: %s (%s)\n" +
                                "Beat: %8.6f (%5.3f in %5.3f s)\n" +
                                "Beats: %s\n" +
                                "Brightness Offset: %4.3f\n" +
                                "DrawCall: %s\n" +
                                "Call: %s\n" +
                                "Tex Binding: %s\n" +
                                "Shader Switch: %s\n" +
                                "Fade: %s\n" +
                                "Blur: %s\n" +
                                "Noise: %s\n" +
                                "Text: %s",
                        Gdx.graphics.getFramesPerSecond(),
                        preComputeEnabled ? "On" : "Off",
                        beatMode,
                        elapsedTime,
                        scaledTime,
                        timeResetPeriod - scaledTime,
                        smoothedRate,
                        beatRateOff,
                        beatRate,
                        beatRateOn,
                        resetTime,
                        density,
                        screenWidth, screenBufferWidth,
                        screenHeight, screenBufferHeight,
                        border, intensity, borderSmoothing,
                        spectrum != null
                                ? Arrays.stream(spectrum)
                                    .mapToObj(d -> String.format(Locale.US, "[%6.2f]", d))
                                    .collect(Collectors.joining(" "))
                                : " ",
                        brightnessOffset,
                        (profiler != null ? profiler.getDrawCalls() : 0),
                        (profiler != null ? profiler.getCalls() : 0),
                        (profiler != null ? profiler.getTextureBindings() : 0),
                        (profiler != null ? profiler.getShaderSwitches() : 0),
                        String.format(Locale.US, "%6.3fms [%4.2f%%]", fadeTimer.time.average * 1000, fadeTimer.load.average * 100),
                        String.format(Locale.US, "%6.3fms [%4.2f%%]", blurTimer.time.average * 1000, blurTimer.load.average * 100),
                        String.format(Locale.US, "%6.3fms [%4.2f%%]", noiseTimer.time.average * 1000, noiseTimer.load.average * 100),
                        String.format(Locale.US, "%6.3fms [%4.2f%%]", textTimer.time.average * 1000, textTimer.load.average * 100)
                );

                float fontX = font.getLineHeight();
                // The text is drawn downward from fontY, so its top line is placed above the
                // number of lines plus one. With a line height of 20, the 22-line text starts at x
                // 20 and y 460, ending about one line above the bottom edge.
                float fontY = font.getLineHeight() * (diagnosticInfo.split("\r\n|\r|\n").length + 1);
                font.draw(batch, diagnosticInfo, fontX, fontY);

                batch.flush();
                batch.setShader(null);
                batch.disableBlending();
            }
            batch.end();

            if (profilingEnabled) {
                textTimer.stop();
            }
        }

        if (listener != null)
            listener.onFrameRendered();

        if (profilingEnabled && profiler != null) {
            // Resetting after each frame makes the overlay counts per frame rather than running
            // totals.
            profiler.reset();
        }

    }

    /**
     * The array is stored by reference and read later by the overlay. A null argument throws at
     * length, and an empty array leaves targetBorder unchanged.
     */
    public void setSpectrum(double[] spectrum) {
        this.spectrum = spectrum;

        if (spectrum.length > 0) {
            // The first spectrum value times intensity becomes the target, for example 0.5 * 0.8 =
            // 0.4. render() eases border toward it.
            this.targetBorder = (float) spectrum[0] * intensity;
        }
    }

    public void setBlurEnabled(boolean blurEnabled) {
        this.blurEnabled = blurEnabled;
    }

    public void setBrightnessOffset(float value) {
        // The value is scaled by 0.05, so 2 becomes 0.1. It is used by the next setAlbum and by
        // every frame's final blur.
        this.brightnessOffset = 0.05f * value;
    }

    /**
     * Before create() creates the profiler, only the flag changes.
     */
    public void setProfilingEnabled(boolean state) {
        this.profilingEnabled = state;
        if (profiler != null) {
            if (state)
                profiler.enable();
            else
                profiler.disable();
        }
    }

    public void setDistortEnabled(boolean state) {
        this.distortEnabled = state;
    }

    public void setScale(float scaleFactor) {
        // Maps the input linearly: 0 becomes 0.4, 0.5 becomes 1.0 and 1 becomes 1.6.
        this.scale = 0.4f + (scaleFactor * 1.2f);
    }

    public void setBeatTiming(long time, boolean isOn) {
        resetTime = time;
        beatMode = isOn;
        // Only the target rate changes here; smoothedRate eases toward it over many frames.
        beatRate = beatMode ? beatRateOn : beatRateOff;
    }

    public void setBeatRates(float off, float on) {
        beatRateOn = on;
        beatRateOff = off;
        // The current mode is reapplied, so new rates take effect without another setBeatTiming
        // call.
        beatRate = beatMode ? beatRateOn : beatRateOff;
    }

    public void setRenderEnabled(boolean renderEnabled_) {
        renderEnabled = renderEnabled_;
    }

    public void setPreComputeEnabled(boolean enabled) {
        preComputeEnabled = enabled;
    }

    /**
     * onCreated runs at the end of create(), and onFrameRendered runs at the end of every
     * render(), even when rendering is off.
     */
    public interface RenderListener {
        void onCreated();
        void onFrameRendered();
    }

    public String exportFrame(String basePath) {
        // Reads the window's framebuffer at full size, so this should be called when that
        // framebuffer holds the finished frame.
        Pixmap m = com.badlogic.gdx.utils.ScreenUtils.getFrameBufferPixmap(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        if (Gdx.files.isLocalStorageAvailable()) {
            com.badlogic.gdx.files.FileHandle fileHandle = Gdx.files.local(basePath);
            // The true argument flips the rows, because GL returns them bottom-up. Writing
            // uncompressed trades file size for speed.
            PixmapIO.writePNG(fileHandle, m, Deflater.NO_COMPRESSION, true);
            m.dispose();

            // Returns the absolute path of the written PNG, or null when local storage is
            // unavailable. The pixmap is disposed on both paths.
            return fileHandle.file().getAbsolutePath();
        } else {
            Gdx.app.debug("Player", "Gdx.files.isLocalStorageAvailable() returns false");

            m.dispose();

            return null;
        }
    }
}
