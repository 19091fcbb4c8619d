package android.app.wallpaper;

/**
 * Host part, not the app's: Robolectric 4.18.1's WallpaperManager shadow names this Android 16
 * class in its fields and methods, and SDK 35 has none, so WallpaperManager could not load under it.
 * Nothing uses this empty class.
 */
public final class WallpaperDescription {
}
