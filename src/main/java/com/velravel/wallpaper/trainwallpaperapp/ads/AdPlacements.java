package com.velravel.wallpaper.trainwallpaperapp.ads;

/**
 * Where a banner is shown.
 */
public enum AdPlacements {
    /**
     * The only placement a banner can be given.
     */
    CONTENT
}
