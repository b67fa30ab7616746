package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK, which Maven Central does not serve. */
public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
