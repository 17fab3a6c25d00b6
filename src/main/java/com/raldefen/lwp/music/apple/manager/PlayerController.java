/*
 * Bridges the app's view model and the BlurPlayer renderer. init registers view model observers
 * that call the public setters; each setter posts a Runnable with Gdx.app.postRunnable, and the
 * matching private apply method then calls BlurPlayer on the libGDX render thread. When the player
 * reports onCreated, the engine is marked online and the current album bitmap is pushed with
 * force. Album bitmaps are scaled and uploaded as GL textures. Screenshots export the current
 * frame and return the file name through a callback.
 */
package com.raldefen.lwp.music.apple.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import com.raldefen.lwp.music.apple.R;
import com.raldefen.lwp.music.apple.application.DiffuseApplication;
import com.raldefen.lwp.music.apple.player.BlurPlayer;
import com.raldefen.lwp.music.apple.util.AppUtils;

/**
 * Single holder of the one BlurPlayer. Every setter below does nothing until getOrCreatePlayer has
 * run and Gdx.app is non-null, so values sent earlier are dropped, not queued.
 */
public enum PlayerController {
    INSTANCE;

    /**
     * Set lazily by getOrCreatePlayer and never cleared here, so every later call returns the same
     * instance.
     */
    private com.raldefen.lwp.music.apple.player.BlurPlayer currentPlayer;

    public com.raldefen.lwp.music.apple.player.BlurPlayer getOrCreatePlayer(){
        if(currentPlayer != null) return currentPlayer;

        currentPlayer = new com.raldefen.lwp.music.apple.player.BlurPlayer(new com.raldefen.lwp.music.apple.player.BlurPlayer.RenderListener() {
            @Override
            public void onCreated() {
                // postValue lets these flags be set from whatever thread runs the listener, since
                // LiveData.setValue is allowed only on the main thread.
                com.raldefen.lwp.music.apple.manager.ViewModelHolder.INSTANCE.getViewModel().enableGraphicsOverride.postValue(Boolean.TRUE);
                com.raldefen.lwp.music.apple.manager.ViewModelHolder.INSTANCE.getViewModel().isEngineOnline.postValue(Boolean.TRUE);
                // Forced, so the current album is shown even without full feature access; a null
                // bitmap falls back to the bundled monochrome image.
                setPlayerTexture(AppUtils.valueOr(com.raldefen.lwp.music.apple.manager.ViewModelHolder.INSTANCE.getViewModel().playerTextureBitmap, null), true);
            }

            @Override
            public void onFrameRendered() {
                
            }
        });

        return currentPlayer;
    }

    /**
     * Receives the file name from exportFrame; it is called on the render thread and never with
     * null.
     */
    public interface ScreenshotCallback{
        void onScreenshot(String filename);
    }

    public void getScreenshot(com.raldefen.lwp.music.apple.manager.PlayerController.ScreenshotCallback callback){
        // Both the player and Gdx.app must exist, otherwise the callback is never invoked and only a
        // warning is logged.
        if(currentPlayer != null && Gdx.app != null){
            Gdx.app.postRunnable(() -> captureScreenshot(callback));
        }else{
            AppUtils.logWarning("currentPlayer " + currentPlayer + " | Gdx.app " + Gdx.app + " | when called getScreenshot");
        }
    }

    public void setAudio(double[] value) {
        // Same guard as every setter: the value is captured in a lambda handed to Gdx.app.postRunnable, and the
        // apply method runs later.
        if (currentPlayer != null && Gdx.app != null) {
            Gdx.app.postRunnable(() -> {
                applyAudio(value);
            });
        }
    }

    private void applyAudio(double[] value) {
        currentPlayer.setSpectrum(value);
    }

    public void setBeatStrength(float value) {
        if (currentPlayer != null && Gdx.app != null) {
            Gdx.app.postRunnable(() -> {
                applyBeatStrength(value);
            });
        }
    }

    private void applyBeatStrength(float value) {
        currentPlayer.setIntensity(value);
    }

    public void setBlur(boolean value) {
        // Logs the guard state before the check, so dropped calls can be seen.
        AppUtils.logDebug("setBlur, currentPlayer = " + currentPlayer + " Gdx.app = " + Gdx.app);
        if (currentPlayer != null && Gdx.app != null) {
            Gdx.app.postRunnable(() -> {
                applyBlur(value);
            });
        }
    }

    private void applyBlur(boolean value) {
        currentPlayer.setBlurEnabled(value);
    }

    public void setBrightnessFilter(float value) {
        AppUtils.logDebug("setBrightnessFilter, currentPlayer = " + currentPlayer + " Gdx.app = " + Gdx.app);
        if (currentPlayer != null && Gdx.app != null) {
            Gdx.app.postRunnable(() -> {
                applyBrightness(value);
            });
        }
    }

    private void applyBrightness(float value) {
        currentPlayer.setBrightnessOffset(value);
    }

    public void setDebug(boolean value) {
        if (currentPlayer != null && Gdx.app != null) {
            Gdx.app.postRunnable(() -> {
                applyDebug(value);
            });
        }
    }

    private void applyDebug(boolean value) {
        currentPlayer.setProfilingEnabled(value);
    }

    public void setNoise(boolean value) {
        AppUtils.logDebug("setNoise, currentPlayer = " + currentPlayer + " Gdx.app = " + Gdx.app);
        if (currentPlayer != null && Gdx.app != null) {
            Gdx.app.postRunnable(() -> {
                applyNoiseEnabled(value);
            });
        }
    }

    private void applyNoiseEnabled(boolean value) {
        currentPlayer.setDistortEnabled(value);
    }

    public void setNoiseScale(float value) {
        if (currentPlayer != null && Gdx.app != null) {
            Gdx.app.postRunnable(() -> {
                applyNoiseScale(value);
            });
        }
    }

    private void applyNoiseScale(float value) {
        currentPlayer.setScale(value);
    }

    public void setPerformanceMode(boolean value) {
        if (currentPlayer != null && Gdx.app != null) {
            Gdx.app.postRunnable(() -> {
                applyPerformanceMode(value);
            });
        }
    }

    private void applyPerformanceMode(boolean value) {
        currentPlayer.setPreComputeEnabled(value);
    }

    public void setPlayBack(long time, boolean beat){
        if (currentPlayer != null && Gdx.app != null) {
            Gdx.app.postRunnable(() -> {
                applyPlayBack(time, beat);
            });
        }
    }

    private void applyPlayBack(long time, boolean beat){
        currentPlayer.setBeatTiming(time, beat);
    }

    public void setPlayBackSpeed(float min, float max){
        if (currentPlayer != null && Gdx.app != null) {
            Gdx.app.postRunnable(() -> {
                applyPlayBackSpeed(min, max);
            });
        }
    }

    private void applyPlayBackSpeed(float min, float max){
        currentPlayer.setBeatRates(min, max);
    }

    private void updatePlaybackSpeed() {
        // called when either noiseSpeedMin or noiseSpeedMax changes
        float min = AppUtils.valueOr(com.raldefen.lwp.music.apple.manager.ViewModelHolder.INSTANCE.getViewModel().noiseSpeedMin, 0.08f).floatValue();
        float max = AppUtils.valueOr(com.raldefen.lwp.music.apple.manager.ViewModelHolder.INSTANCE.getViewModel().noiseSpeedMax, 0.5f).floatValue();
        setPlayBackSpeed(min, max);
    }

    public void setPlayerTexture(Bitmap bitmap, boolean force) {
        // album art is only applied when forced or when all features are accessible

        boolean featureActivation = AppUtils.valueOr(ViewModelHolder.INSTANCE.getViewModel().canAccessAllFeature, Boolean.FALSE);
        AppUtils.logDebug("setPlayerTexture force = " + force +" featureAccess = " + featureActivation + " album not null = " + (bitmap != null));



        // Three cases: a null bitmap becomes the bundled monochrome image, not scaled; a non-null
        // bitmap with force or full access is scaled to a blurSize square; any other bitmap
        // returns here with no upload, so the previous texture stays.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(DiffuseApplication.getContext().getResources(), R.mipmap.album_monochrome);
            AppUtils.logDebug("set default album");
        } else if (force || featureActivation) {
            int blurSize = BlurPlayer.blurSize;
            bitmap = Bitmap.createScaledBitmap(bitmap, blurSize, blurSize, false);
            AppUtils.logDebug("set scaled album");
        } else {
            AppUtils.logDebug("not set any album");
            return;
        }

        if (currentPlayer != null && Gdx.app != null) {
            // The lambda needs an effectively final variable, and bitmap was reassigned above.
            Bitmap finalBitmap = bitmap;
            Gdx.app.postRunnable(() -> {
                uploadTexture(finalBitmap);
            });
        }
    }

    private void uploadTexture(Bitmap bitmap) {
        // the pixmap only sizes the texture; the bitmap pixels are uploaded directly through GL
        Pixmap pixmap = new Pixmap(bitmap.getWidth(), bitmap.getHeight(), Pixmap.Format.RGB888);
        // The texture is created with mipmaps from the blank pixmap.
        Texture texture = new Texture(pixmap, true);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.getTextureObjectHandle());

        // Level 0 is replaced with the bitmap's pixels in the bitmap's own format.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

        // Unbinding restores texture unit state for libGDX's later draws.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        currentPlayer.setAlbum(texture);
        texture.dispose();
        pixmap.dispose();
    }

    public void setRun(boolean value) {
        if (currentPlayer != null && Gdx.app != null) {
            Gdx.app.postRunnable(() -> {
                applyRun(value);
            });
        }
    }

    private void applyRun(boolean value) {
        currentPlayer.setRenderEnabled(value);
    }

    /**
     * Observer path: force is false, so view model album changes only apply with full feature
     * access, except for null, which always shows the default.
     */
    private void applyAlbumBitmap(Bitmap bitmap) {
        setPlayerTexture(bitmap, false);
    }

    /**
     * Runs on the render thread through getScreenshot. exportFrame gets its file name from a
     * string resource; a null result means nothing was exported, and the callback is skipped.
     */
    private void captureScreenshot(ScreenshotCallback callback) {
        String filename = currentPlayer.exportFrame(DiffuseApplication.getContext().getString(R.string.local_album_share_file_name));
        if (filename == null) {
            AppUtils.logWarning("Screenshot path null");
            return;
        }
        AppUtils.logDebug("Screenshot path -> " + filename);
        callback.onScreenshot(filename);
    }


    /**
     * Wires view model fields to the setters. Each setter still drops values while the player or
     * Gdx.app is missing.
     */
    public void init() {
        // setup view model callback
        ViewModelHolder model = com.raldefen.lwp.music.apple.manager.ViewModelHolder.INSTANCE;

        // observeForever has no lifecycle owner, so these observers stay registered for good. It
        // must be called on the main thread, and calling init twice registers each observer twice.
        model.getViewModel().enableDebugMode.observeForever(this::setDebug);
        // fullFlavourAccess turns rendering on or off.
        model.getViewModel().fullFlavourAccess.observeForever(this::setRun);
        model.getViewModel().playerTextureBitmap.observeForever(this::applyAlbumBitmap);
        model.getViewModel().liveBeatsStrength.observeForever(this::setBeatStrength);
        model.getViewModel().noiseScale.observeForever(this::setNoiseScale);
        model.getViewModel().enablePerformanceMode.observeForever(this::setPerformanceMode);

        // Both speed fields ignore the changed value and go through updatePlaybackSpeed, which
        // rereads both.
        Runnable listenSpeed = this::updatePlaybackSpeed;
        model.getViewModel().noiseSpeedMin.observeForever((any) -> listenSpeed.run());
        model.getViewModel().noiseSpeedMax.observeForever((any) -> listenSpeed.run());

        model.getViewModel().brightnessOffsetApplied.observeForever(this::setBrightnessFilter);
    }
}
