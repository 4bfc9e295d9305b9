package com.velravel.wallpaper.trainwallpaperapp;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts another screen of the app.
 */
final class ActivityLauncher {

    /**
     * The intent is started unchanged, so any flags or extras must already be on it.
     */
    static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
