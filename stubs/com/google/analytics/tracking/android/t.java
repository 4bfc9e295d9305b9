// Stand-in for Google Analytics v3's usage recorder (t): records which API calls the app made.
package com.google.analytics.tracking.android;

import java.util.EnumSet;
import java.util.Set;

public class t {

    public enum a {
        EASY_TRACKER_ACTIVITY_START,
        EASY_TRACKER_ACTIVITY_STOP
    }

    private static final t instance = new t();
    private final Set<a> used = EnumSet.noneOf(a.class);
    private boolean disabled;

    public static t a() {
        return instance;
    }

    public synchronized void a(a usage) {
        if (!disabled) {
            used.add(usage);
        }
    }

    /** While true, calls are the library's own and are not recorded. */
    public synchronized void a(boolean disable) {
        disabled = disable;
    }
}
