/*
 * Show events, each tagged with the network label; a failed show passes only the AdError, and
 * tests see showed, impression, paid, click, dismissed in that order.
 */
package com.privotec.ttplugins.tt_plugins_interstitials.callbacks;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;

public interface TTPInterstitialAdShowCallback {

    void onAdFailedToShowFullScreenContent(AdError adError);

    void onAdShowedFullScreenContent(String adNetwork);

    void onAdDismissedFullScreenContent(String adNetwork);

    void onAdImpression(String adNetwork);

    void onAdClicked(String adNetwork);

    void onPaidEvent(AdValue adValue, String adNetwork);
}
