/*
 * Test host fix, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16
 * class in its methods, and the SDK 35 host it runs on lacks it, so WallpaperManager could not load
 * in tests. Nothing uses it.
 */
package android.app.wallpaper;

/**
 * Kept empty: only the presence of a class under this name matters to the test host.
 */
public final class WallpaperDescription
{
}
