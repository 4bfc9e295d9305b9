/*
 * Lazily created singleton around a tracker from u.a(context). sendScreenName and sendEvent do
 * nothing until init has built defaultTracker, which needs a non-null context and enabled set to
 * true. With the static flags as set, init creates nothing and every send is skipped. Analytics
 * reads the package-visible tracker field when applying an opt-out change.
 */
package com.velravel.wallpaper.trainwallpaperapp;

import android.content.Context;

import com.google.analytics.tracking.android.ak;
import com.google.analytics.tracking.android.n;
import com.google.analytics.tracking.android.q;
import com.google.analytics.tracking.android.u;
import com.google.analytics.tracking.android.z;

public final class AnalyticsManager {

    /**
     * Gates only sendScreenName here; callers in Analytics check isDisabled before sendEvent.
     */
    private static boolean disabled = true;

    private static boolean enabled = false;

    u tracker;

    private Context appContext;

    private ak defaultTracker;

    private AnalyticsManager() {
    }
    public static AnalyticsManager getInstance() {
        return InstanceHolder.instance;
    }

    public static boolean isDisabled() {
        return disabled;
    }
    public final void init(Context context) {
        // Computed before appContext is assigned. If an earlier call left appContext null, a later
        // call still counts as the first run.
        boolean firstRun = (appContext == null);
        if (context != null) {
            if (enabled) {
                appContext = context.getApplicationContext();
                tracker = u.a(context);
                defaultTracker = tracker.a("", "");
                defaultTracker.a("&aip", "1");
                defaultTracker.a("&av", "5.0.11");
            }
        }
        if (firstRun && (defaultTracker != null)) {
            Analytics.setAnalyticsEnabled(appContext, !u.a(appContext).c());
            q.a().a(300);
            // The previous default handler is passed into n, so it stays in the chain. The setup
            // runs only on a first run that produced defaultTracker.
            Thread.setDefaultUncaughtExceptionHandler(new n(defaultTracker, q.a(), Thread.getDefaultUncaughtExceptionHandler(), appContext));
        }
    }
    public final void sendScreenName(String screenName) {
        if (defaultTracker != null) {
            if (enabled) {
                if (!disabled) {
                    defaultTracker.a("&cd", screenName);
                    defaultTracker.a(z.b().a());
                }
            }
        }
    }
    public final void sendEvent(String category, String action, String label, Long value) {
        if (defaultTracker != null) {
            if (enabled) {
                // A null label becomes the package name; an empty label is kept.
                String finalLabel = (label != null) ? label : "com.velravel.wallpaper.trainwallpaperapp";
                defaultTracker.a(z.a(category, action, finalLabel, value).a());
            }
        }
    }

    private static final class InstanceHolder {
        /**
         * Created when the holder class is first initialized, which happens on the first
         * getInstance call.
         */
        public static final AnalyticsManager instance = new AnalyticsManager();
    }
}
