// Stand-in for the Flurry agent (a): its own init call takes the app's listener; sessions, properties and events
// are logged (tag Flurry); no network.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public final class a {
    public static final String TAG = "Flurry";
    private static boolean initialized;
    private static boolean sessionStarted;
    private static b listener;

    /** Starts the agent for the application; the listener runs at the first session start. */
    public static synchronized void a(Context context, b launchListener) {
        initialized = true;
        sessionStarted = false;
        listener = launchListener;
        Log.i(TAG, "init " + context.getPackageName());
    }

    /** Whether the agent was started. */
    public static synchronized boolean a() {
        return initialized;
    }

    /** Starts a session. */
    public static void b() {
        b first = null;
        synchronized (a.class) {
            Log.i(TAG, "session start");
            if (!sessionStarted) {
                sessionStarted = true;
                first = listener;
            }
        }
        if (first != null) {
            first.a();
        }
    }

    /** Sets a session property. */
    public static void a(String name, String value) {
        Log.i(TAG, "property " + name + "=" + value);
    }

    /** Logs an event with its parameters. */
    public static void a(String event, Map<String, String> params) {
        Log.i(TAG, "event " + event + " " + new TreeMap<>(params));
    }
}
