package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

/** Stand-in for the Google Mobile Ads SDK, which Maven Central does not serve. */
public interface OnUserEarnedRewardListener {

    void onUserEarnedReward(RewardItem rewardItem);
}
