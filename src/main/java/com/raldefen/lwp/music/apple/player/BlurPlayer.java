package com.raldefen.lwp.music.apple.player;

import b.a.a.f_2;
import b.a.a.p.k;
import b.a.a.p.l;
import b.a.a.p.m;

import com.badlogic.gdx.graphics.g2d.e_2;
import com.badlogic.gdx.graphics.g2d.g_2;
import com.badlogic.gdx.graphics.glutils.c_2;
import com.badlogic.gdx.graphics.glutils.q;

import java.util.Arrays;
import java.util.Locale;
import java.util.stream.Collectors;

/**
 * Renders a blurred, noise-distorted album image; setup happens in g() and drawing happens once
 * per frame in h().
 */
public class BlurPlayer extends b.a.a.b_2
{
    private double elapsedTime;
    private double scaledTime;
    private double timeResetPeriod = 10000;

    private long resetTime;
    private boolean beatMode;
    private float beatRateOn;
    private float beatRateOff;
    private float beatRate;
    private float smoothedRate;

    /**
     * Side length of every square offscreen buffer. A change after g() affects only the temporary
     * buffers made by later setAlbum calls.
     */
    public static int blurSize = 192;

    private boolean blurEnabled;
    private boolean renderEnabled;
    private boolean distortEnabled;

    private c_2 albumBuffer, scratchBuffer, blurBuffer, screenBuffer;
    private e_2 batch;
    private com.badlogic.gdx.graphics.g2d.b_2 font;

    private q blurShader, noiseShader, fadeShader, fontShader, colorShader;

    private float intensity;
    private float brightnessOffset;
    private float borderSmoothing;
    private float targetBorder;
    private float border;
    private float scale;

    private com.badlogic.gdx.utils.w.a_2 viewport;
    private RenderListener listener = null;

    private m randTexture;

    private boolean profilingEnabled;
    private b.a.a.p.s.e_2 profiler;

    private com.badlogic.gdx.utils.m blurTimer;
    private com.badlogic.gdx.utils.m noiseTimer;
    private com.badlogic.gdx.utils.m textTimer;
    private com.badlogic.gdx.utils.m fadeTimer;

    private boolean preComputeEnabled;

    private double[] spectrum;

    /**
     * Stores state only. Shaders, buffers and textures are created in g(), so setAlbum and h()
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
     * Recreates screenBuffer at screen size divided by density. Example: 1080x2400 at density 2.5
     * gives 432x960, with the int cast truncating. Without force, it only recreates when that
     * scaled size changes.
     */
    private void resizeBuffers(boolean force)
    {
        int width = f_2.b.e();
        int height = f_2.b.a();

        float density = f_2.b.j();
        // A density below 1 is replaced by 2.5, so the buffer is never larger than the screen.
        if (density < 1.0f) {
            density = 2.5f;
        }

        int scaledWidth = (int) (width / density);
        int scaledHeight = (int) (height / density);

        if (screenBuffer == null || screenBuffer.B() != scaledHeight || screenBuffer.E() != scaledWidth || force) {
            if (screenBuffer != null)
                screenBuffer.dispose();

            screenBuffer = new c_2(k.c_2.RGB888, scaledWidth, scaledHeight, false);
            screenBuffer.z().s(m.a_2.Linear, m.a_2.Linear);

            f_2.a.b("Player", "Resize\n" +
                    "Gdx.graphics.getDensity() = "      + density                   + "\n" +
                    "Gdx.graphics.getPpiX() = "         + f_2.b.l()                 + "\n" +
                    "Gdx.graphics.getPpiY() = "         + f_2.b.v()                 + "\n" +
                    "Gdx.graphics.getWidth() = "        + f_2.b.e()                 + "\n" +
                    "Gdx.graphics.getHeight() = "       + f_2.b.a()                 + "\n" +
                    "scaledWidth = "                    + scaledWidth               + "\n" +
                    "scaledHeight = "                   + scaledHeight
            );
        }
    }

    @Override
    public void b() {
        super.b();

        f_2.a.a("Player", "resume");
    }

    /**
     * Must run after g(), because it uses batch, both shaders and blurBuffer. Its two ping-pong
     * buffers are created per call and disposed at the end.
     */
    public void setAlbum(m album) {

        c_2 bufferA = new c_2(k.c_2.RGB888, blurSize, blurSize, false);
        bufferA.z().s(m.a_2.Linear, m.a_2.Linear);
        c_2 bufferB = new c_2(k.c_2.RGB888, blurSize, blurSize, false);
        bufferB.z().s(m.a_2.Linear, m.a_2.Linear);

        f_2.a.b("Player", "setAlbumToBlur");

        if (profilingEnabled) {
            blurTimer.a();
        }

        bufferA.r();

        f_2.d.f(0, 0, 0, 1);
        f_2.d.p0(16384); // GL_COLOR_BUFFER_BIT

        batch.p();

        colorShader.i();
        batch.z(colorShader);
        batch.s(album, 0f, 0f, f_2.b.e(), f_2.b.a(), 0f, 0f, 1f, 1f);

        batch.w();
        batch.v();

        bufferA.x();

        blurShader.i();
        blurShader.N("u_brightnessOffset", brightnessOffset);
        blurShader.J("u_resolution", new float[] { blurSize, blurSize }, 0, 2);

        batch.z(blurShader);

        // With lvl = 2 * k, the eight passes send u_level 0, 2, 2, 4, 4, 6, 6, 8.
        int[] levels = new int[] {
                0, 1, 1, 2, 2, 3, 3, 4
        };

        // ping-pong between the two buffers, widening the kernel every second pass
        for (int i = 0; i < 8; i++) {

            int level = levels[i];
            // Even passes read A and write B, and odd passes do the reverse. With an even pass
            // count, the result ends in bufferA, which is what gets copied below.
            boolean isPass1 = (i % 2 == 0);

            int k = level;  // kawase kernel
            int lvl = 2 * k;
            blurShader.O("u_level", lvl);

            batch.p();

            if (isPass1) {
                bufferB.r();
            } else {
                bufferA.r();
            }

            f_2.d.f(0, 0, 0, 1);
            f_2.d.p0(16384);

            batch.s((isPass1) ? bufferA.z() : bufferB.z(), 0f, 0f, f_2.b.e(), f_2.b.a(), 0f, 0f, 1f, 1f);

            batch.w();

            if (isPass1) {
                bufferB.x();
            } else {
                bufferA.x();
            }

            batch.v();

        }

        blurBuffer.r();
        f_2.d.f(0, 0, 0, 1);
        f_2.d.p0(16384);

        batch.p();
        batch.z(null);
        batch.s(bufferA.z(), 0f, 0f, f_2.b.e(), f_2.b.a(), 0f, 0f, 1f, 1f);
        batch.w();
        batch.v();

        blurBuffer.x();

        // Leaves blurBuffer bound on unit 1, where h() points fadeShader's u_targetTexture. Unit 0
        // is then restored so later draws bind there.
        f_2.d.w(33985); // GL_TEXTURE1
        f_2.d.m(3553, blurBuffer.A()); // GL_TEXTURE_2D
        blurBuffer.i();
        f_2.d.w(33984); // GL_TEXTURE0

        if (profilingEnabled) {
            blurTimer.b();
        }

        bufferA.dispose();
        bufferB.dispose();
    }

    /**
     * Example: intensity 0 gives 0.06, and intensity 1 gives 0.10.
     */
    public void setIntensity(float intensity) {
        this.intensity = intensity;
        this.borderSmoothing = 0.06f + (intensity * 0.040000003f);
    }

    @Override
    public void dispose() {
        f_2.a.a("Player", "dispose");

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

        albumBuffer.dispose();
        blurBuffer.dispose();
        scratchBuffer.dispose();
        screenBuffer.dispose();
    }

    @Override
    public void e() {
        super.e();

        f_2.a.a("Player", "pause");
    }

    /**
     * A size change recreates screenBuffer only if the scaled size differs.
     */
    @Override
    public void f(int width, int height) {
        super.f(width, height);

        viewport.g(width, height, true);
        viewport.c().a();
        batch.y(viewport.c().f);

        resizeBuffers(false);
    }

    @Override
    public void g() {

        f_2.a.b("Player", "Init Begin");

        profiler = new b.a.a.p.s.e_2(f_2.b);
        f_2.d.h0(3024); // GL_DITHER

        blurTimer = new com.badlogic.gdx.utils.m("Blur");
        noiseTimer = new com.badlogic.gdx.utils.m("Noise");
        textTimer = new com.badlogic.gdx.utils.m("Text");
        fadeTimer = new com.badlogic.gdx.utils.m("Fade");

        q.s = false;

        f_2.b.f(true);

        // Everything below assumes the GL context exists, so this runs from g() rather than the
        // constructor.
        batch = new e_2(8);
        batch.v = 10;
        batch.r();
        viewport =  new com.badlogic.gdx.utils.w.a_2();
        viewport.a();

        blurShader = new q(f_2.c.a("kawaseBlur.vert"), f_2.c.a("kawaseBlur.frag"));
        if (!blurShader.G()) {
            f_2.a.d("Player", "blurShader compilation failed:\n" + blurShader.D());
        }

        noiseShader = new q(f_2.c.a("noise.vert"), f_2.c.a("noise.frag"));
        if (!noiseShader.G()) {
            f_2.a.d("Player", "noiseShader compilation failed:\n" + noiseShader.D());
        }

        fadeShader = new q(f_2.c.a("fade.vert"), f_2.c.a("fade.frag"));
        if (!fadeShader.G()) {
            f_2.a.d("Player", "fadeShader compilation failed:\n" + fadeShader.D());
        }

        colorShader = new q(f_2.c.a("color.vert"), f_2.c.a("color.frag"));
        if (!colorShader.G()) {
            f_2.a.d("Player", "colorShader compilation failed:\n" + colorShader.D());
        }

        albumBuffer = new c_2(k.c_2.RGB888, blurSize, blurSize, false);
        albumBuffer.z().s(m.a_2.Linear, m.a_2.Linear);

        blurBuffer = new c_2(k.c_2.RGB888, blurSize, blurSize, false);
        blurBuffer.z().s(m.a_2.Linear, m.a_2.Linear);

        scratchBuffer = new c_2(k.c_2.RGB888, blurSize, blurSize, false);
        scratchBuffer.z().s(m.a_2.Linear, m.a_2.Linear);

        // Forced, so screenBuffer always exists before the first frame.
        resizeBuffers(true);

        m fontTexture = new m(f_2.c.a("ibm-plex-mono-regular.png"), true);
        fontTexture.s(m.a_2.MipMapLinearNearest, m.a_2.Linear);

        font = new com.badlogic.gdx.graphics.g2d.b_2(f_2.c.a("ibm-plex-mono-regular.fnt"), new g_2(fontTexture), false);

        fontShader = new q(f_2.c.a("font.vert"), f_2.c.a("font.frag"));
        if (!fontShader.G()) {
            f_2.a.d("fontShader", "compilation failed:\n" + fontShader.D());
        }

        randTexture = new m(f_2.c.a("rand.png"), true);
        randTexture.t(m.b_2.Repeat, m.b_2.Repeat);
        randTexture.s(m.a_2.Linear, m.a_2.Linear);

        if (randTexture != null) {
            // rand.png stays bound on unit 2 for the noise shader's u_rand when precompute is on.
            f_2.d.w(33986); // GL_TEXTURE2
            f_2.d.m(3553, randTexture.r()); // GL_TEXTURE_2D
            randTexture.i();
            f_2.d.w(33984); // GL_TEXTURE0
        }

        // Called only after all resources exist, so the listener can call setAlbum from here.
        if (listener != null)
            listener.onCreated();

        f_2.a.b("Player", "Init End");

    }

    @Override
    public void h() {

        float delta = f_2.b.g();
        elapsedTime += delta;
        // scaledTime runs at smoothedRate times real time. Wrapping it at timeResetPeriod keeps
        // the value small before it is cast to float for u_timeScaled.
        scaledTime += delta * smoothedRate;
        scaledTime %= timeResetPeriod;
        smoothedRate = com.badlogic.gdx.math.c_2.d(smoothedRate, beatRate, 0.01f);

        border = com.badlogic.gdx.math.c_2.d(border, targetBorder, borderSmoothing);

        batch.z(null);
        int screenWidth = f_2.b.e();
        int screenHeight = f_2.b.a();
        float density = f_2.b.j();

        int screenBufferWidth = (screenBuffer != null) ? screenBuffer.E() : 0;
        int screenBufferHeight = (screenBuffer != null) ? screenBuffer.B() : 0;

        float width = screenWidth;
        float height = screenHeight;

        // recreate the screen buffer when its framebuffer handle is no longer valid
        if (screenBuffer == null || !f_2.d.E(screenBuffer.A())) {
            f_2.a.d("Player", "Screen Buffer Invalidated, setupRatioSensitiveTextures true");
            resizeBuffers(true);
        }

        if (renderEnabled) {

            if (profilingEnabled) {
                blurTimer.c();
                noiseTimer.c();
                textTimer.c();
                fadeTimer.c();
            }

            if (profilingEnabled) {
                fadeTimer.a();
            }
            // Copies albumBuffer aside first, because the fade pass below renders into albumBuffer
            // and cannot read it at the same time.
            scratchBuffer.r();

            batch.p();

            f_2.d.f(0, 0, 0, 1);
            f_2.d.p0(16384); // GL_COLOR_BUFFER_BIT

            batch.z(null);
            batch.s(albumBuffer.z(), 0, 0, width, height, 0, 0, 1, 1);

            batch.w();
            batch.v();

            scratchBuffer.x();

            // Fades the previous frame (scratchBuffer) against blurBuffer on unit 1 and stores the
            // result back in albumBuffer, so the image carries over from frame to frame.
            albumBuffer.r();

            f_2.d.f(0, 0, 0, 1);
            f_2.d.p0(16384);

            fadeShader.i();
            fadeShader.O("u_targetTexture", 1);

            batch.p();
            batch.z(fadeShader);
            batch.s(scratchBuffer.z(), 0, 0, width, height, 0, 0, 1, 1);
            batch.w();
            batch.v();

            albumBuffer.x();

            if (profilingEnabled) {
                fadeTimer.b();
            }

            if (profilingEnabled) {
                noiseTimer.a();
            }

            batch.p();

            screenBuffer.r();

            f_2.d.f(0, 0, 0, 1);
            f_2.d.p0(16384);

            // When distortion is off, albumBuffer is copied to screenBuffer unchanged.
            if (distortEnabled) {

                noiseShader.i();
                noiseShader.N("u_scale", scale);
                noiseShader.N("u_border", border);
                noiseShader.N("u_timeScaled", (float) scaledTime);
                noiseShader.J("u_resolution", new float[] { screenBufferWidth, screenBufferHeight }, 0, 2);
                // The precompute path also needs the random texture on unit 2.
                if (preComputeEnabled) {
                    noiseShader.O("u_pre_compute", 1);
                    noiseShader.O("u_rand", 2);
                } else {
                    noiseShader.O("u_pre_compute", 0);
                }

                batch.z(noiseShader);
            } else {
                batch.z(null);
            }
            batch.t(albumBuffer.z(),
                    0, 0,                             // x,y
                    0, 0,                             // originX, originY
                    width, height,                    // width, height
                    1, 1,                             // scaleX, scaleY
                    0,                                // rotation
                    0, 0,                             // srcX, srcY
                    albumBuffer.E(),                  // srcWidth
                    albumBuffer.B(),                 // srcHeight
                    false, false
            );
            batch.w();
            screenBuffer.x();

            batch.v();

            if (profilingEnabled) {
                noiseTimer.b();
            }

            f_2.d.f(0, 0, 0, 1);
            f_2.d.p0(16384);

            if (profilingEnabled) {
                blurTimer.a();
            }

            // Final pass: draws screenBuffer at full size with a level 1 blur, or as a plain copy
            // when blur is off.
            batch.p();

            if (blurEnabled) {
                blurShader.i();
                blurShader.N("u_brightnessOffset", brightnessOffset);
                blurShader.O("u_level", 1);

                batch.z(blurShader);
            } else {
                batch.z(null);
            }
            batch.s(screenBuffer.z(), 0, 0, width, height, 0, 0, 1, 1);
            batch.w();
            batch.v();

            if (profilingEnabled) {
                blurTimer.b();
            }

            if (profilingEnabled) {
                textTimer.a();
            }

            batch.p();

            if (profilingEnabled) {
                batch.u();
                batch.z(fontShader);

                // Arguments are positional, so a new line needs its argument at the same place.
                // Locale.US keeps a dot as the decimal separator.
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
                        f_2.b.t(),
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
                        (profiler != null ? profiler.d() : 0),
                        (profiler != null ? profiler.c() : 0),
                        (profiler != null ? profiler.g() : 0),
                        (profiler != null ? profiler.f() : 0),
                        String.format(Locale.US, "%6.3fms [%4.2f%%]", fadeTimer.c.e * 1000, fadeTimer.d.e * 100),
                        String.format(Locale.US, "%6.3fms [%4.2f%%]", blurTimer.c.e * 1000, blurTimer.d.e * 100),
                        String.format(Locale.US, "%6.3fms [%4.2f%%]", noiseTimer.c.e * 1000, noiseTimer.d.e * 100),
                        String.format(Locale.US, "%6.3fms [%4.2f%%]", textTimer.c.e * 1000, textTimer.d.e * 100)
                );

                float fontX = font.q();
                // The format has 22 lines, so y is the font value times 23. The split also counts
                // CR and CRLF endings.
                float fontY = font.q() * (diagnosticInfo.split("\r\n|\r|\n").length + 1);
                font.p(batch, diagnosticInfo, fontX, fontY);

                batch.w();
                batch.z(null);
                batch.r();
            }
            batch.v();

            if (profilingEnabled) {
                textTimer.b();
            }
        }

        // The listener is notified even when rendering is disabled.
        if (listener != null)
            listener.onFrameRendered();

        if (profilingEnabled && profiler != null) {
            profiler.h();
        }

    }

    /**
     * An empty array keeps the previous targetBorder. Example: spectrum[0] = 0.5 at intensity 1
     * gives a targetBorder of 0.5.
     */
    public void setSpectrum(double[] spectrum) {
        this.spectrum = spectrum;

        if (spectrum.length > 0) {
            this.targetBorder = (float) spectrum[0] * intensity;
        }
    }

    public void setBlurEnabled(boolean blurEnabled) {
        this.blurEnabled = blurEnabled;
    }

    public void setBrightnessOffset(float value) {
        // Example: value 1 gives an offset of 0.05.
        this.brightnessOffset = 0.05f * value;
    }

    /**
     * Before g() creates the profiler, only the flag changes.
     */
    public void setProfilingEnabled(boolean state) {
        this.profilingEnabled = state;
        if (profiler != null) {
            if (state)
                profiler.b();
            else
                profiler.a();
        }
    }

    public void setDistortEnabled(boolean state) {
        this.distortEnabled = state;
    }

    public void setScale(float scaleFactor) {
        // Example: 0 maps to 0.4, 0.5 to 1.0, and 1 to 1.6.
        this.scale = 0.4f + (scaleFactor * 1.2f);
    }

    public void setBeatTiming(long time, boolean isOn) {
        // Within this class, resetTime is read only by the debug text.
        resetTime = time;
        beatMode = isOn;
        beatRate = beatMode ? beatRateOn : beatRateOff;
    }

    public void setBeatRates(float off, float on) {
        beatRateOn = on;
        beatRateOff = off;
        // Recomputed at once, so new rates apply under the current beat mode without waiting for
        // setBeatTiming.
        beatRate = beatMode ? beatRateOn : beatRateOff;
    }

    public void setRenderEnabled(boolean renderEnabled_) {
        renderEnabled = renderEnabled_;
    }

    public void setPreComputeEnabled(boolean enabled) {
        preComputeEnabled = enabled;
    }

    public interface RenderListener {
        void onCreated();
        void onFrameRendered();
    }

    /**
     * Returns the absolute path of the written file, or null when the storage check fails. The
     * captured image is disposed on both paths.
     */
    public String exportFrame(String basePath) {
        k m = com.badlogic.gdx.utils.q.a(0, 0, f_2.b.e(), f_2.b.a());
        if (f_2.c.b()) {
            b.a.a.o.a_2 fileHandle = f_2.c.d(basePath);
            l.b(fileHandle, m, 0, true);
            m.dispose();

            return fileHandle.d().getAbsolutePath();
        } else {
            f_2.a.b("Player", "Gdx.files.isLocalStorageAvailable() returns false");

            m.dispose();

            return null;
        }
    }
}
