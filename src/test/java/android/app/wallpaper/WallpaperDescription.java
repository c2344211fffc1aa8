package android.app.wallpaper;

/**
 * A name Robolectric 4.18.1's wallpaper shadow refers to but Android 15 (SDK 35) lacks; without
 * it WallpaperManager cannot even load under the tests. Only its name is needed.
 */
public final class WallpaperDescription {
}
