// Stand-in for the ad listener of com.google.android.gms:play-services-ads, an ad service that is
// not served here. No ad loads, so its methods are never called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
