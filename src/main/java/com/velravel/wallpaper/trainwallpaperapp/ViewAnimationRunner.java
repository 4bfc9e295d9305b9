/*
 * Runnable that starts a given animation on a view when run. It holds the view weakly, so a queued
 * runner does not keep the view reachable.
 */
package com.velravel.wallpaper.trainwallpaperapp;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class ViewAnimationRunner implements Runnable {
    private final WeakReference<View> viewRef;
    private final Animation animation;

    public ViewAnimationRunner(View animatedView, Animation animation) {
        viewRef = new WeakReference<View>(animatedView);
        this.animation = animation;
    }
    @Override
    public final void run() {
        View animatedView = viewRef.get();
        // Skips the run if the view has been collected, the animation is null, or the view is
        // GONE.
        if (animatedView != null) {
            if (animation != null) {
                if (animatedView.getVisibility() != View.GONE) {
                    animatedView.startAnimation(animation);
                }
            }
        }
    }
}
