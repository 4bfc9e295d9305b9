// Stand-in for Flurry's listener (b): told when the first session has started.
package com.flurry.android;

public interface b {
    void a();
}
