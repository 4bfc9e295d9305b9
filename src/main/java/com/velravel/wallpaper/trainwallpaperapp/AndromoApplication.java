package com.velravel.wallpaper.trainwallpaperapp;

import android.app.Application;

/**
 * Starts the analytics back ends with the stored opt-out, and Flurry with the launch callback.
 */
public class AndromoApplication extends Application {

    private static AndromoApplication instance;

    public static AndromoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because getInstance returns null until here and DeviceChecks depends on it.
        instance = this;
        Analytics.initialize(this);
        Analytics.applyOptOutPreference(this);
        com.flurry.android.a.a(this, new FlurryLaunchCallback());
    }
}
