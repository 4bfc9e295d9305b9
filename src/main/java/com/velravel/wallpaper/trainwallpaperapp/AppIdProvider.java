package com.velravel.wallpaper.trainwallpaperapp;

import android.content.Context;

/**
 * The app's id, as in the asset folder names.
 */
final class AppIdProvider {

    static int getAppId(Context context) {
        // Read from the integer resource app_id, the same value on every call.
        return context.getResources().getInteger(R.integer.app_id);
    }
}
