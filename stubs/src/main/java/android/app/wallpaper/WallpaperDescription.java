package android.app.wallpaper;

/**
 * Stand-in for Android 16's WallpaperDescription, which Robolectric 4.18.1's WallpaperManager
 * shadow names in its signatures: on SDK 35 that class is missing and the shadow would not load.
 * Nothing calls it.
 */
public final class WallpaperDescription {
}
