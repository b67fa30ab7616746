/*
 * Load ignores the context and request, unlike the SDK; the unit id alone decides.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StubAdServer;

/** Stand-in for the Google Mobile Ads SDK, which Maven Central does not serve. */
public class InterstitialAd extends StubAdServer.Ad {

    private InterstitialAd(StubAdServer.Unit unit) {
        super(unit);
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            InterstitialAdLoadCallback loadCallback) {
        StubAdServer.load(adUnitId, loadCallback, InterstitialAd::new);
    }

    public void show(Activity activity) {
        showAd(activity, null);
    }
}
