// Stand-in for Google Analytics v3's MapBuilder (z): builds the parameters of an event or appview hit.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class z {
    private final Map<String, String> params = new HashMap<>();

    private z set(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
        return this;
    }

    /** An event hit. */
    public static z a(String category, String action, String label, Long value) {
        return new z().set("&t", "event").set("&ec", category).set("&ea", action).set("&el", label)
                .set("&ev", value == null ? null : value.toString());
    }

    /** An appview hit. */
    public static z b() {
        return new z().set("&t", "appview");
    }

    public Map<String, String> a() {
        return new HashMap<>(params);
    }
}
