/*
 * Loads and shows a single AdMob interstitial for a settable ad unit key, and passes load and show
 * events on to callbacks the caller supplies. cacheAdIfNeeded guards cacheAd, which marks Caching,
 * reports onRequest and then issues the load on the UI thread. A successful load stores the ad,
 * marks it Cached, resolves the mediation network label and attaches the full-screen and
 * paid-event listeners that forward to the show callback. show marks Showing and displays the held
 * ad; dismiss or a failed show return to NotCached and drop the ad so the next cacheAdIfNeeded
 * loads again. mStatus, mInterstitial and mAdNetwork are written both from the caller's thread and
 * from the ad callbacks.
 */
package com.privotec.ttplugins.tt_plugins_interstitials;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.privotec.ttplugins.adproviders.TTPAdProviders;
import com.privotec.ttplugins.tt_plugins_interstitials.callbacks.TTPInterstitialAdLoadCallback;
import com.privotec.ttplugins.tt_plugins_interstitials.callbacks.TTPInterstitialAdShowCallback;
import com.privotec.ttplugins.ttpcore.common.TTPUtils;

/**
 * Wraps one AdMob interstitial for one ad unit key. Status moves NotCached → Caching → Cached →
 * Showing and back to NotCached. mInterstitial is set on load and cleared on dismiss, on a
 * failed show or on a failed load.
 */
public class TTPInterstitialAd {

    private static final String TAG = "TTPInterstitialAd";

    private final Activity mActivity;
    private InterstitialAd mInterstitial;
    private String mKey;
    private boolean mEnabled;
    /**
     * Null until the first load callback; then it holds the label mapped from the mediation
     * adapter class name, or "admob-unknown" after a failed load.
     */
    private String mAdNetwork;
    private TTPInterstitialStatus mStatus;

    public TTPInterstitialAd(String key, Activity activity) {
        Log.d(TAG, "init:key=" + key);
        mKey = key;
        mEnabled = true;
        mActivity = activity;
        mStatus = TTPInterstitialStatus.NotCached;
    }

    public boolean notCached(){
        return mStatus == TTPInterstitialStatus.NotCached;
    }

    public boolean cached(){
        return mStatus == TTPInterstitialStatus.Cached;
    }

    public boolean isViewVisible(){
        return mStatus == TTPInterstitialStatus.Showing;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either one stops cacheAdIfNeeded before
     * any request.
     */
    public boolean keyIsEmpty(){
        return TextUtils.isEmpty(mKey);
    }

    /**
     * The flag is only stored and returned; nothing in this class reads it to gate loading or
     * showing.
     */
    public boolean enabled(){
        return mEnabled;
    }

    public void setEnabled(boolean enabled){
        mEnabled = enabled;
    }

    public void setKey(String key){
        mKey = key;
    }

    public String getKey(){
        return mKey;
    }

    public String getAdNetwork() {
        return mAdNetwork;
    }

    /**
     * True unless the serving network is one of the two listed, in which case connectivity
     * decides: "admob-ironsource" while offline gives false, "admob" while offline gives true.
     * mAdNetwork is dereferenced, so a load callback must have run first.
     */
    public boolean canShowWithoutInternetConnection() {
        return (!mAdNetwork.equals("admob-adcolony")
                && !mAdNetwork.equals("admob-ironsource"))
                || TTPUtils.isNetworkAvailable(mActivity);
    }

    public boolean isLoaded(){
        return mInterstitial != null;
    }

    /**
     * Both checks must hold: an ad object is held and the status is Cached.
     */
    public boolean isReady(){
        if (isLoaded() && cached()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Resets only the status: a held mInterstitial stays, so isReady turns false while isLoaded
     * stays true, and cacheAdIfNeeded will not reload until the ad is dropped.
     */
    public void setStatusNotCached() {
        mStatus = TTPInterstitialStatus.NotCached;
    }

    public void cacheAdIfNeeded(TTPInterstitialAdLoadCallback interstitialAdLoadCallback,
                                TTPInterstitialAdShowCallback interstitialAdShowCallback){
        Log.d(TAG, "cacheAdIfNeeded:");

        if (keyIsEmpty()) {
            Log.d(TAG, "Missing interstitial key - ad will not load");
            return;
        }

        // NotCached rules out a load in flight or an ad on screen; !isLoaded rules out a held ad
        // whose status was reset through setStatusNotCached.
        if (notCached() && !isLoaded()) {
            cacheAd(interstitialAdLoadCallback, interstitialAdShowCallback);
        }
    }

    /**
     * Dereferences mInterstitial, so it is only called from onAdLoaded after the new ad has been
     * stored.
     */
    private void setFullScreenContentCallback(TTPInterstitialAdShowCallback interstitialAdShowCallback) {

        mInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);

                // NotCached makes isReady false. Dropping the ad lets cacheAdIfNeeded start a new
                // load.
                synchronized (this){
                    mStatus = TTPInterstitialStatus.NotCached;
                }
                mInterstitial = null;

                interstitialAdShowCallback.onAdFailedToShowFullScreenContent(adError);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();

                interstitialAdShowCallback.onAdShowedFullScreenContent(mAdNetwork);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();

                synchronized (this){
                    mStatus = TTPInterstitialStatus.NotCached;
                }
                // An interstitial object is shown once, so it is dropped here and the next
                // cacheAdIfNeeded call starts a fresh load.
                mInterstitial = null;

                interstitialAdShowCallback.onAdDismissedFullScreenContent(mAdNetwork);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();

                interstitialAdShowCallback.onAdImpression(mAdNetwork);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();

                interstitialAdShowCallback.onAdClicked(mAdNetwork);
            }
        });
    }

    private void setOnPaidEventListener(TTPInterstitialAdShowCallback interstitialAdShowCallback) {
        mInterstitial.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(@NonNull AdValue adValue) {
                interstitialAdShowCallback.onPaidEvent(adValue, mAdNetwork);
            }
        });
    }

    public void cacheAd(TTPInterstitialAdLoadCallback interstitialAdLoadCallback,
                        TTPInterstitialAdShowCallback interstitialAdShowCallback){
        Log.d(TAG, "cacheAd:");
        AdRequest adRequest = TTPAdProviders.INSTANCE.createAdRequestWithExtras();

        // Caching is set on the calling thread before the asynchronous load, so a repeated
        // cacheAdIfNeeded in between finds the status not NotCached and does not start a second
        // request.
        mStatus = TTPInterstitialStatus.Caching;

        interstitialAdLoadCallback.onRequest();

        // The load is posted to the UI thread, so cacheAd can be called from any thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InterstitialAd.load(mActivity, mKey, adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        Log.d(TAG, "onAdLoaded:");
                        mInterstitial = interstitialAd;

                        synchronized (this){
                            mStatus = TTPInterstitialStatus.Cached;
                        }

                        // The adapter class name is mapped once here; every later show,
                        // impression, click and paid event reports this same label.
                        String adapterClassName = interstitialAd.getResponseInfo().getMediationAdapterClassName();
                        mAdNetwork = TTPUtils.convertAdMobMedName(adapterClassName);

                        // Both helpers dereference mInterstitial, which is why they come after the
                        // assignment above.
                        setFullScreenContentCallback(interstitialAdShowCallback);
                        setOnPaidEventListener(interstitialAdShowCallback);
                        interstitialAdLoadCallback.onAdLoaded(interstitialAd, mAdNetwork);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.d(TAG, "onAdFailedToLoad:" + loadAdError.toString());

                        synchronized (this){
                            mStatus = TTPInterstitialStatus.NotCached;
                        }
                        mInterstitial = null;
                        // The failure callback gets a fixed label because no response names a
                        // network.
                        mAdNetwork = "admob-unknown";
                        interstitialAdLoadCallback.onAdFailedToLoad(loadAdError, mAdNetwork);
                    }
                });
            }
        });
    }

    /**
     * Needs a held ad, which isReady confirms. Showing is set before the SDK call, so
     * isViewVisible is already true while the ad opens.
     */
    public void show(){

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (this){
                    mStatus = TTPInterstitialStatus.Showing;
                }

                mInterstitial.show(mActivity);
            }
        });
    }

    public TTPInterstitialStatus getStatus(){
        return mStatus;
    }
}
