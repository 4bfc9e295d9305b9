// Stand-in: an empty class that Robolectric's WallpaperManager shadow names (an API 36 class missing from SDK 35).
package android.app.wallpaper;

public final class WallpaperDescription {
}
