// Stand-in for Google Analytics v3's GoogleAnalytics (u): the app-wide opt-out and the trackers; no network.
package com.google.analytics.tracking.android;

import android.content.Context;

public class u {
    private static u instance;
    private final Context context;
    private boolean appOptOut;

    private u(Context context) {
        this.context = context;
    }

    /** The instance of the running application. */
    public static synchronized u a(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new u(application);
        }
        return instance;
    }

    /** Sets the app-wide opt-out: while it is on, every hit is dropped. */
    public void a(boolean optOut) {
        appOptOut = optOut;
    }

    /** Whether the app is opted out. */
    public boolean c() {
        return appOptOut;
    }

    /** A tracker that sends to the given tracking id. */
    public ak a(String name, String trackingId) {
        ak tracker = new ak(this);
        tracker.a("&tid", trackingId);
        return tracker;
    }
}
