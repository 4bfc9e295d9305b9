/*
 * Routes analytics calls to up to three backends chosen by static flags: the easyTracker object
 * from l.a, the AnalyticsManager singleton, and the NoOpAnalytics holder. trackActivityStart and
 * trackActivityStop keep a running-activity count in easyTracker.b. When that count falls to zero,
 * a one-second timer is scheduled. initialize must run first, because sendScreenName and
 * trackEventWithLabel skip their work while appContext is null. The opt-out preference is stored
 * under "enable_analytics" (default true) and passed inverted to u.a(context). Ad callbacks go
 * through logAnalyticsEvent, which feeds both event paths.
 */
package com.velravel.wallpaper.trainwallpaperapp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.d;

import com.google.analytics.tracking.android.ak;
import com.google.analytics.tracking.android.l;
import com.google.analytics.tracking.android.q;
import com.google.analytics.tracking.android.t;
import com.google.analytics.tracking.android.u;
import com.google.analytics.tracking.android.z;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public final class Analytics {

    /**
     * Set only by initialize; until then the appContext-based senders do nothing.
     */
    private static Context appContext;

    /**
     * Backend selectors fixed at compile time; as set, only the easyTracker path runs, and
     * isEnabled returns true.
     */
    private static boolean googleAnalyticsEnabled = true;

    private static boolean managerEnabled = false;

    private static boolean stubEnabled = false;

    /**
     * Pairs with trackActivityStart: it decrements the count and records the stop time in d, which
     * the start check later compares against d + c.
     */
    static void trackActivityStop(Activity activity) {
        if (googleAnalyticsEnabled) {
            l easyTracker = l.a(activity);
            t.a().a(t.a.EASY_TRACKER_ACTIVITY_STOP);
            // One activity fewer is active; once none remain, schedule the check for a new start.
            easyTracker.b--;
            // Clamps at zero, so a stop without a matching start cannot drive the count negative
            // and block the new-session test, which needs b == 0.
            easyTracker.b = Math.max(0, easyTracker.b);
            easyTracker.d = easyTracker.g.a();
            if (easyTracker.b == 0) {
                easyTracker.a();
                // The new task replaces i and runs once after 1000 ms on a fresh named Timer. This
                // happens only on the transition to zero running activities.
                easyTracker.i = easyTracker.new a((byte) 0);
                easyTracker.h = new Timer("waitForActivityStart");
                easyTracker.h.schedule(easyTracker.i, 1000L);
            }
        }
        if (managerEnabled) {
            AnalyticsManager manager = AnalyticsManager.getInstance();
            if (!AnalyticsManager.isDisabled()) {
                // The empty strings are sent as given, because sendEvent substitutes the package
                // name only for a null label.
                manager.sendEvent("", "", "", Long.valueOf(0L));
            }
        }
        if (stubEnabled) {
            NoOpAnalytics stub = NoOpAnalytics.InstanceHolder.instance;
        }
    }
    /**
     * Before the new-session check, a() is called. The check then reads j, b, c and d as left by
     * the last stop, and only afterwards is the count incremented.
     */
    static void trackActivityStart(Activity activity, String screenName) {
        if (googleAnalyticsEnabled) {
            l easyTracker = l.a(activity);
            t.a().a(t.a.EASY_TRACKER_ACTIVITY_START);
            easyTracker.a();
            // A new session starts when no activity was running and the session timeout has passed.
            if (!easyTracker.j && easyTracker.b == 0
                    && !(easyTracker.c != 0L && (easyTracker.c <= 0L || easyTracker.g.a() <= easyTracker.d + easyTracker.c))) {
                easyTracker.k = true;
            }
            easyTracker.j = true;
            easyTracker.b++;
            if (easyTracker.a) {
                Map<String, String> map = new HashMap<>();
                map.put("&t", "appview");
                t.a().a(true);
                String canonicalName = activity.getClass().getCanonicalName();
                String trackedName;
                // Results are cached in e per canonical class name, so f.a is consulted once per
                // class. A null from f.a falls back to the canonical name itself.
                if (easyTracker.e.containsKey(canonicalName)) {
                    trackedName = easyTracker.e.get(canonicalName);
                } else {
                    trackedName = easyTracker.f.a(canonicalName);
                    if (trackedName == null) {
                        trackedName = canonicalName;
                    }
                    easyTracker.e.put(canonicalName, trackedName);
                }
                easyTracker.a("&cd", trackedName);
                easyTracker.a(map);
                t.a().a(false);
            }
        }
        if (managerEnabled) {
            AnalyticsManager manager = AnalyticsManager.getInstance();
            if (!AnalyticsManager.isDisabled()) {
                manager.sendScreenName(screenName);
            }
        }
        if (stubEnabled) {
            NoOpAnalytics stub = NoOpAnalytics.InstanceHolder.instance;
        }
    }
    /**
     * Does nothing if every backend flag is off. A stored true (analytics wanted) becomes a(false)
     * on u.a(context).
     */
    static void applyOptOutPreference(Context context) {
        if (isEnabled()) {
            final boolean isAnalyticsEnabled = readAnalyticsEnabledPreference(context);
            u.a(context).a(!isAnalyticsEnabled);
        }
    }
    /**
     * Here optOut is passed straight through, unlike applyOptOutPreference, which inverts a stored
     * "enabled" value.
     */
    static void handlePreferenceChange(final Context context, final boolean optOut) {
        u.a(context).a(optOut);
        if (managerEnabled) {
            // In this branch the "Disabled" event and q.a().c() run before the manager's tracker
            // receives optOut. The "Enabled" event is sent only after it.
            if (optOut) {
                logAnalyticsEvent("Analytics", "Disabled in Prefs");
                q.a().c();
            }
            AnalyticsManager tracker = AnalyticsManager.getInstance();
            final u googleAnalyticsTracker = tracker.tracker;
            if (googleAnalyticsTracker != null) {
                googleAnalyticsTracker.a(optOut);
            }
            if (!optOut) {
                logAnalyticsEvent("Analytics", "Enabled in Prefs");
            }
        } else if (stubEnabled) {
            if (optOut) {
                logAnalyticsEvent("Analytics", "Disabled in Prefs");
                q.a().c();
            }
            NoOpAnalytics stub = NoOpAnalytics.InstanceHolder.instance;
            if (!optOut) {
                logAnalyticsEvent("Analytics", "Enabled in Prefs");
            }
        }
    }
    /**
     * Returns false when context or the preferences from d.a are null, and true when the key has
     * never been written.
     */
    static boolean readAnalyticsEnabledPreference(Context context) {
        boolean enabled = false;
        if (context != null) {
            SharedPreferences sharedPreferences = d.a(context);
            if (sharedPreferences != null) {
                enabled = sharedPreferences.getBoolean("enable_analytics", true);
            }
        }
        return enabled;
    }
    /**
     * Sets "&cd" on the tracker obtained from appContext and then sends the map built by z.b(), so
     * the hit carries the given name.
     */
    static void sendScreenName(String screenName) {
        if (googleAnalyticsEnabled) {
            if (appContext != null) {
                ak gat = l.a(appContext);
                gat.a("&cd", screenName);
                gat.a(z.b().a());
            }
        }
    }
    /**
     * Passes a null label and value; AnalyticsManager.sendEvent then replaces the null label with
     * the package name.
     */
    static void trackEvent(String category, String action) {
        if (managerEnabled) {
            if (!AnalyticsManager.isDisabled()) {
                AnalyticsManager.getInstance().sendEvent(category, action, null, null);
            }
        }
    }
    static void trackEventWithLabel(String category, String action, String label) {
        if (googleAnalyticsEnabled) {
            if (appContext != null) {
                l easyTracker = l.a(appContext);
                Map<String, String> eventMap = z.a(category, action, label, null).a();
                easyTracker.a(eventMap);
            }
        }
    }
    /**
     * True if any one of the three backend flags is set.
     */
    static boolean isEnabled() {
        boolean result = false;
        if (googleAnalyticsEnabled) {
            result = true;
        } else {
            if (managerEnabled) {
                result = true;
            } else {
                if (stubEnabled) {
                    result = true;
                }
            }
        }
        return result;
    }
    static void ensureStubReady() {
        if (stubEnabled) {
            NoOpAnalytics stub = NoOpAnalytics.InstanceHolder.instance;
        }
    }
    static void initialize(Context context) {
        appContext = context;
        if (managerEnabled) {
            AnalyticsManager.getInstance().init(context);
        }
        if (stubEnabled) {
            NoOpAnalytics stub = NoOpAnalytics.InstanceHolder.instance;
        }
    }
    /**
     * commit writes synchronously. AnalyticsManager.init calls this to mirror the value of
     * u.a(appContext).c() into the preference.
     */
    static void setAnalyticsEnabled(Context context, boolean enabled) {
        if (context != null) {
            SharedPreferences sharedPreferences = d.a(context);
            if (sharedPreferences != null) {
                SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
                prefsEditor.putBoolean("enable_analytics", enabled);
                prefsEditor.commit();
            }
        }
    }
    /**
     * Despite its name, this sends a full screen hit through the manager, with paramValue as
     * "&cd".
     */
    static void setCustomDimension(String paramValue) {
        if (managerEnabled) {
            AnalyticsManager.getInstance().sendScreenName(paramValue);
        }
    }
    /**
     * Sends the same category and action to both the easyTracker path (label null) and the manager
     * path; each call checks its own flag.
     */
    private static void logAnalyticsEvent(String category, String action) {
        trackEventWithLabel(category, action, null);
        trackEvent(category, action);
        onEventLogged();
    }
    static void onEventLogged() {
        if (stubEnabled) {
            NoOpAnalytics stub = NoOpAnalytics.InstanceHolder.instance;
        }
    }
    static void onAdClicked() {
        logAnalyticsEvent("AdMob", "Clicked");
    }
    static void onAdReceived() {
        logAnalyticsEvent("AdMob", "Received");
    }
    static void onAdFailed() {
        logAnalyticsEvent("AdMob", "Failed (Nothing Received)");
    }
}
