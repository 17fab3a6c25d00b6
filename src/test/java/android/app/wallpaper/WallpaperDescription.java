package android.app.wallpaper;

/**
 * Test-only shim, not Android's class. Robolectric 4.18.1's ShadowWallpaperManager declares methods that take this
 * SDK 36 type, so WallpaperManager cannot load on SDK 35 without it (robolectric issue 11520).
 */
public final class WallpaperDescription {
}
