package com.velravel.wallpaper.trainwallpaperapp;

import android.app.WallpaperManager;

/**
 * What the device allows.
 */
final class DeviceChecks {

    /** True when the device has no wallpaper or does not let this user set one. */
    static boolean isWallpaperDisabled() {
        // Needs AndromoApplication.onCreate to have run, or getInstance gives no context.
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(AndromoApplication.getInstance());
        return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
    }
}
