// Stand-in for Google Analytics v3's EasyTracker (l): the tracker with the activity bookkeeping fields that the
// app's Analytics drives; a hit after a new-session start carries the session start.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class l extends ak {

    /** Looks up a configured value; no screen names are configured here. */
    public interface Parameters {
        String a(String key);
    }

    /** The time source. */
    public interface Clock {
        long a();
    }

    private static l instance;
    private final Context context;

    /** Automatic screen tracking. */
    public boolean a = true;
    /** Activities started and not stopped. */
    public int b;
    /** Session timeout in milliseconds. */
    public long c = 30000L;
    /** Time of the last activity stop. */
    public long d;
    /** Screen name by activity class name. */
    public final Map<String, String> e = new HashMap<>();
    public Parameters f = new Parameters() {
        @Override
        public String a(String key) {
            return null;
        }
    };
    public Clock g = new Clock() {
        @Override
        public long a() {
            return System.currentTimeMillis();
        }
    };
    /** The timer that waits for an activity start after the last stop. */
    public Timer h;
    public TimerTask i;
    /** Whether the app is in the foreground. */
    public boolean j;
    /** Whether the next hit starts a session. */
    public boolean k;

    /** Runs when no activity started within the wait: the app went to the background. */
    public class a extends TimerTask {
        public a(byte unused) {
        }

        @Override
        public void run() {
            j = false;
        }
    }

    private l(Context context) {
        super(u.a(context));
        this.context = context;
    }

    /** The instance of the running application. */
    public static synchronized l a(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new l(application);
        }
        return instance;
    }

    /** Cancels the wait for an activity start. */
    public void a() {
        if (h != null) {
            h.cancel();
            h = null;
        }
    }

    @Override
    public void a(Map<String, String> params) {
        if (k) {
            params = new HashMap<>(params);
            params.put("&sc", "start");
            k = false;
        }
        super.a(params);
    }
}
