/*
 * Loads and shows one AdMob rewarded ad for a settable ad unit key, and tags each load request
 * with a random id that the show callbacks report along with the mediation network label.
 * cacheAdIfNeeded gates cacheAd, which marks Caching, issues a new id, calls onRequest and loads
 * on the UI thread. A successful load stores the ad, marks it Cached and attaches the full-screen
 * and paid-event listeners. show displays the held ad and forwards earned rewards. The full-screen
 * callback marks Showing once the ad is displayed and NotCached on dismiss or on a failed show. A
 * new load may start while an ad is on screen, so the dismiss handler works from the ad and id
 * captured when it was attached.
 */
package com.privotec.ttplugins.tt_plugins_rewardedads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.privotec.ttplugins.adproviders.TTPAdProviders;
import com.privotec.ttplugins.tt_plugins_rewardedads.callbacks.TTPRewardedAdLoadCallback;
import com.privotec.ttplugins.tt_plugins_rewardedads.callbacks.TTPRewardedAdRewardListener;
import com.privotec.ttplugins.tt_plugins_rewardedads.callbacks.TTPRewardedAdShowCallback;
import com.privotec.ttplugins.ttpcore.common.TTPUtils;

import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

@Keep
public class TTPRewardedVideoAd {

    private static final String TAG = "TTPRewardedVideoAd";
    private final Activity mActivity;
    private RewardedAd mRewardedVideoAd;
    private String mKey;
    private boolean mEnabled;
    private String mAdNetwork = null; // value will be set when ad is received (can be empty)
    private TTPRewardedAdsStatus mStatus;
    /**
     * Null until the first request; each cacheAd replaces it with a new random UUID.
     */
    private String mAdId;

    public TTPRewardedVideoAd(String key, Activity activity) {
        Log.d(TAG, "init:key=" + key);
        mKey = key;
        mActivity = activity;
        mEnabled = true;

        mStatus = TTPRewardedAdsStatus.NotCached;
    }

    public boolean loaded(){
        return mRewardedVideoAd != null;
    }

    public void setKey(String key){
        mKey = key;
    }

    public String getKey() {
        return mKey;
    }

    public boolean enabled(){
        return mEnabled;
    }

    public void setEnabled(boolean enabled){
        mEnabled = enabled;
    }

    public boolean keyIsEmpty(){
        // Null, "" and the literal "disable" all count as no key, so cacheAdIfNeeded returns
        // before loading.
        return TextUtils.isEmpty(mKey) || mKey.equals("disable");
    }

    public boolean isViewVisible(){
        return mStatus == TTPRewardedAdsStatus.Showing;
    }

    public boolean cached(){
        return mStatus == TTPRewardedAdsStatus.Cached;
    }

    public boolean caching(){
        return mStatus == TTPRewardedAdsStatus.Caching;
    }

    /**
     * True when no ad is held or the status is anything but Cached. While an ad shows, the ad is
     * held but the status is Showing, so this is true and cacheAdIfNeeded can start the next load
     * during display.
     */
    public boolean notCached(){
        return mRewardedVideoAd == null || !cached();
    }

    public String getAdId() {
        return mAdId;
    }

    /**
     * The write happens on a new thread, so it lands at some point after this method returns, and
     * an ad callback may overwrite it either before or after.
     */
    public void setStatusAsync(TTPRewardedAdsStatus newStatus){
        Thread setStatusThread = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (this){
                    mStatus = newStatus;
                }
            }
        });
        setStatusThread.start();
    }

    /**
     * A null or empty label, for example before any load, falls back to "admob-unknown".
     */
    public String getAdNetwork() {
        if (mAdNetwork != null && ! mAdNetwork.isEmpty()) {
            return mAdNetwork;
        }
        return "admob-unknown";
    }

    /**
     * Returns the per-adapter results of the held ad's response, or null when no ad is held.
     */
    public List<AdapterResponseInfo> getAdapterResponseInfo() {
        RewardedAd rewardedVideoAd = this.mRewardedVideoAd;
        if (rewardedVideoAd != null) {
            return rewardedVideoAd.getResponseInfo().getAdapterResponses();
        } else {
            return null;
        }
    }

    public void cacheAdIfNeeded(TTPRewardedAdLoadCallback rewardedAdLoadCallback,
                                TTPRewardedAdShowCallback rewardedAdShowCallback){
        Log.d(TAG, "cacheAdIfNeeded:");

        if (keyIsEmpty()) {
            Log.d(TAG, "Missing rewarded ads key - ad will not load");
            return;
        }

        // caching() stops a second request while one is in flight; notCached() still allows a
        // reload while the current ad is showing.
        if (notCached() && !caching()) {
            cacheAd(rewardedAdLoadCallback, rewardedAdShowCallback);
        }
    }

    /**
     * Needs a held ad. The status does not change here; it becomes Showing only when the SDK
     * reports the ad as displayed.
     */
    public void show(TTPRewardedAdRewardListener rewardListener){

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRewardedVideoAd.show(mActivity, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        // mAdNetwork is read when the reward arrives, not captured when show is
                        // called.
                        rewardListener.onUserEarnedReward(rewardItem, mAdNetwork);
                    }
                });
            }
        });
    }

    private void setOnPaidEventListener(TTPRewardedAdShowCallback rewardedAdShowCallback) {
        mRewardedVideoAd.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(@NonNull @NotNull AdValue adValue) {
                rewardedAdShowCallback.onPaidEvent(adValue, mAdNetwork);
            }
        });
    }

    private void setFullScreenContentCallback(TTPRewardedAdShowCallback rewardedAdShowCallback) {
        // The captured ad and id let the dismiss handler tell its own ad apart from one that a
        // newer load stored in the fields.
        RewardedAd rewardedAd = mRewardedVideoAd;
        String adId = mAdId;
        mRewardedVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                synchronized (this){
                    mStatus = TTPRewardedAdsStatus.NotCached;
                }
                mRewardedVideoAd = null;
                rewardedAdShowCallback.onAdFailedToShowFullScreenContent(mAdNetwork, mAdId, adError);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                synchronized (this){
                    mStatus = TTPRewardedAdsStatus.Showing;
                }
                rewardedAdShowCallback.onAdShowedFullScreenContent(mAdNetwork, mAdId);
            }
            @Override
            public void onAdDismissedFullScreenContent() {
                // A request started while this ad showed owns the status and the held ad from
                // then on, so only what is still this ad's is reset.
                synchronized (this){
                    if (isViewVisible()) {
                        mStatus = TTPRewardedAdsStatus.NotCached;
                    }
                }
                // Example: ad A is dismissed after ad B has loaded. The field holds B and the
                // status is Cached, not Showing, so neither is touched and B stays ready.
                if (mRewardedVideoAd == rewardedAd) {
                    mRewardedVideoAd = null;
                }
                rewardedAdShowCallback.onAdDismissedFullScreenContent(mAdNetwork, adId);
            }
        });
    }

    private void cacheAd(TTPRewardedAdLoadCallback rewardedAdLoadCallback,
                         TTPRewardedAdShowCallback rewardedAdShowCallback){
        Log.d(TAG, "cacheAd:");

        // Caching is set before anything asynchronous, so a concurrent cacheAdIfNeeded sees
        // caching() and skips its request.
        synchronized (this) {
            mStatus = TTPRewardedAdsStatus.Caching;
        }

        // Each request gets a new id, and show callbacks pass it on. A request started while
        // showing replaces it, but that ad's dismiss still reports the id it was loaded with.
        mAdId = UUID.randomUUID().toString();
        rewardedAdLoadCallback.onRequest();

        // The request is built on the calling thread; only the load call itself is posted to the
        // UI thread.
        AdRequest adRequest = TTPAdProviders.INSTANCE.createAdRequestWithExtras();

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RewardedAd.load(mActivity, mKey, adRequest,
                    new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                            Log.d(TAG, "onAdLoaded:");
                            // Replaces any held ad, including one still on screen; that ad's
                            // dismiss handler recognizes this through its captured reference.
                            mRewardedVideoAd = rewardedAd;
                            synchronized (this){
                                mStatus = TTPRewardedAdsStatus.Cached;
                            }

                            String adapterClassName = mRewardedVideoAd.getResponseInfo().getMediationAdapterClassName();
                            mAdNetwork = TTPUtils.convertAdMobMedName(adapterClassName);

                            // Both helpers dereference mRewardedVideoAd and capture mAdId, so they
                            // must run after the assignment above.
                            setFullScreenContentCallback(rewardedAdShowCallback);
                            setOnPaidEventListener(rewardedAdShowCallback);
                            rewardedAdLoadCallback.onAdLoaded(mRewardedVideoAd, mAdNetwork);
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Log.d(TAG, "onAdFailedToLoad:" + loadAdError);
                            synchronized (this){
                                mStatus = TTPRewardedAdsStatus.NotCached;
                            }
                            // Setting the label here keeps the failure callback and getAdNetwork
                            // in agreement on "admob-unknown".
                            mAdNetwork = "admob-unknown";
                            mRewardedVideoAd = null;
                            rewardedAdLoadCallback.onAdFailedToLoad(loadAdError, mAdNetwork);
                        }
                    });
            }
        });
    }
}
