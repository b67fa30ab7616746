/*
 * The same four states as the interstitial wrapper's, used by the rewarded wrapper.
 */
package com.privotec.ttplugins.tt_plugins_rewardedads;

public enum TTPRewardedAdsStatus {
    NotCached,
    Caching,
    Cached,
    Showing
}
