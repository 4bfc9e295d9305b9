/*
 * Static wrapper in which each method checks a.a() first and does nothing when it returns false.
 * Events carry the app's package name under "package_name".
 */
package com.velravel.wallpaper.trainwallpaperapp;

import com.flurry.android.a;

import java.util.HashMap;
import java.util.Map;

/**
 * Flurry analytics wrapper class.
 */
public final class FlurryTracker {

    public static void sendPageView(String activity_type) {
        if (a.a()) {
            Map<String, String> params = new HashMap<>();
            params.put("package_name", "com.velravel.wallpaper.trainwallpaperapp");
            // activity_type is added only when non-null and non-empty; otherwise the event carries
            // just the package name.
            if (activity_type != null && !activity_type.equals(""))
                params.put("activity_type", activity_type);

            a.a("page_view", params);
        }
    }

    public static boolean isEnabled() {

        return (a.a());
    }

    public static void startSession() {
        if (a.a())
            a.b();
    }

    public static void sendBannerAd() {
        if (a.a()) {

            Map<String, String> params = new HashMap<String, String>();
            params.put("package_name", "com.velravel.wallpaper.trainwallpaperapp");
            a.a("banner_ad", params);
        }
    }
}
