/*
 * A class with a private constructor whose single instance is created lazily by its nested holder.
 */
package com.velravel.wallpaper.trainwallpaperapp;

public final class NoOpAnalytics {
    private NoOpAnalytics() {

    }

    static final class InstanceHolder {
        public static final NoOpAnalytics instance = new NoOpAnalytics();
    }
}
