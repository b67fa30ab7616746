package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK, which Maven Central does not serve. */
public interface OnPaidEventListener {

    void onPaidEvent(AdValue adValue);
}
