// Stand-in for the ad network's banner listener (AdMob): told when a banner loads, fails or is tapped.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClicked() {
    }
}
