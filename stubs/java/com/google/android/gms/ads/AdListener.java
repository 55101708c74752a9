// Stand-in for Google Mobile Ads (play-services-ads, not served at the version the code uses): ad events.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
