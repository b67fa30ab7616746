/*
 * Load ignores the context and request, unlike the SDK; the unit id alone decides the answer.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StubAdServer;

/** Stand-in for the Google Mobile Ads SDK, which Maven Central does not serve. */
public class RewardedAd extends StubAdServer.Ad {

    private RewardedAd(StubAdServer.Unit unit) {
        super(unit);
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            RewardedAdLoadCallback loadCallback) {
        StubAdServer.load(adUnitId, loadCallback, RewardedAd::new);
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        showAd(activity, rewardListener);
    }
}
