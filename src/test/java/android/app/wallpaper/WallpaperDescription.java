/*
 * Test-only shim, not app code. Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36
 * class in its methods, and SDK 35's android-all lacks it, so WallpaperManager cannot load under
 * Robolectric without a class of this name on the test class path. Nothing here is called.
 */
package android.app.wallpaper;

/**
 * Declares nothing, because only the class name has to resolve when the shadow of WallpaperManager
 * is loaded.
 */
public final class WallpaperDescription {
}
