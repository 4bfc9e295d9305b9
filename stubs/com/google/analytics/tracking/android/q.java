// Stand-in for Google Analytics v3's dispatcher (q): hits are logged as they are sent, so nothing waits here.
package com.google.analytics.tracking.android;

import android.util.Log;

public class q {
    private static final q instance = new q();

    public static q a() {
        return instance;
    }

    /** Dispatches the hits held locally. */
    public void c() {
        Log.i(ak.TAG, "dispatch");
    }

    /** Sets the local dispatch period in seconds. */
    public void a(int seconds) {
        Log.i(ak.TAG, "dispatch period " + seconds + " s");
    }
}
