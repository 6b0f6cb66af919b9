// Stand-in for Google Mobile Ads (play-services-ads), which no registry reachable here serves.
// Written from this app's callers: the callbacks the app overrides, each doing nothing here.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
