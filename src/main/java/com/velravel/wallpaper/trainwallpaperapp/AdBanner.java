/*
 * Creates a banner view, hooks a listener that forwards load, load-failure and click events to
 * Analytics (loads also to FlurryTracker), adds the banner to the layout and starts loading it.
 */
package com.velravel.wallpaper.trainwallpaperapp;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.velravel.wallpaper.trainwallpaperapp.ads.AdPlacements;

/**
 * Puts the ad network's banner into a screen's ad layout and reports its events to the analytics back ends.
 */
final class AdBanner {

    static void load(Activity activity, LinearLayout layout, AdPlacements placement) {
        // A screen without an ad layout gets no banner and reports no ad events.
        if (layout == null) {
            return;
        }
        AdView adView = new AdView(activity);
        // The listener is set before loadAd so a load result that arrives early is still reported.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Analytics.onAdReceived();
                FlurryTracker.sendBannerAd();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Analytics.onAdFailed();
            }

            @Override
            public void onAdClicked() {
                Analytics.onAdClicked();
            }
        });
        layout.addView(adView);
        adView.loadAd();
    }
}
