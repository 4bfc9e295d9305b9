/*
 * Implements b's callback by calling a.a with a package-name pair and then logging an "app_launch"
 * event with the same package name.
 */
package com.velravel.wallpaper.trainwallpaperapp;

import com.flurry.android.a;
import com.flurry.android.b;

import java.util.HashMap;
import java.util.Map;

final class FlurryLaunchCallback implements b {
    @Override
    public final void a() {
        a.a("package_name", "com.velravel.wallpaper.trainwallpaperapp");
        Map<String, String> params = new HashMap<>();
        params.put("package_name", "com.velravel.wallpaper.trainwallpaperapp");
        a.a("app_launch", params);
    }
}
