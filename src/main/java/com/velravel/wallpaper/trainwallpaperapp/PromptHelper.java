package com.velravel.wallpaper.trainwallpaperapp;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * The prompt shown instead of setting the wallpaper directly when no app takes the "set as" chooser; fixed at
 * build time like the analytics flags, and off.
 */
final class PromptHelper {

    /**
     * Private and never assigned here, so isPromptEnabled always returns false.
     */
    private static boolean promptEnabled = false;

    static boolean isPromptEnabled() {
        return promptEnabled;
    }

    static void showPrompt(Activity activity) {
        // OK only dismisses the dialog; it has no other button.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.failed_to_set_wallpaper)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
