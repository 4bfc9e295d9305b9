// Stand-in for Google Analytics v3's Tracker (ak): keeps the fields set on it and logs each hit (tag GAV3);
// opted-out hits are dropped; no network.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class ak {
    public static final String TAG = "GAV3";
    private final u analytics;
    private final Map<String, String> fields = new HashMap<>();

    ak(u analytics) {
        this.analytics = analytics;
    }

    /** Sets a field that every later hit carries. */
    public void a(String key, String value) {
        fields.put(key, value);
    }

    /** Sends a hit made of the tracker's fields and the given parameters. */
    public void a(Map<String, String> params) {
        Map<String, String> hit = new TreeMap<>(fields);
        hit.putAll(params);
        if (analytics.c()) {
            Log.i(TAG, "opted out, hit dropped: " + hit);
            return;
        }
        Log.i(TAG, "hit: " + hit);
    }
}
