/*
 * Show events carrying the network label and the id of the request that loaded the ad; there is no
 * impression or click event here.
 */
package com.privotec.ttplugins.tt_plugins_rewardedads.callbacks;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;

public interface TTPRewardedAdShowCallback {

    void onPaidEvent(AdValue adValue, String adNetwork);

    void onAdFailedToShowFullScreenContent(String adNetwork, String adId, AdError adError);

    void onAdShowedFullScreenContent(String adNetwork, String adId);

    void onAdDismissedFullScreenContent(String adNetwork, String adId);
}
