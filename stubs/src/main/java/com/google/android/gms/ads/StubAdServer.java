/*
 * Answers loads from units registered in a static map instead of a network, posting each answer
 * and each show to the main looper, and keeps the single ad that is up in a static field that
 * click() and close() act on.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Stand-in for the Google Mobile Ads SDK, which Maven Central does not serve: the ad server.
 * App, example or test code registers an ad unit id with the mediation adapter class name that
 * fills it, the paid value in micros and, for a rewarded unit, the reward. Loads and shows answer
 * later on the main looper. click() and close() stand for the user's hand on the ad that is up.
 */
public final class StubAdServer {

    private static final String DOMAIN = "com.google.android.gms.ads";
    private static final String CURRENCY_CODE = "USD";
    private static final Map<String, Unit> UNITS = new HashMap<>();
    private static Ad sAdUp;

    private StubAdServer() {
    }

    /** What fills one ad unit. The reward is null for an interstitial unit. */
    public static final class Unit {
        private final String mAdapterClassName;
        private final long mValueMicros;
        private final RewardItem mReward;

        private Unit(String adapterClassName, long valueMicros, RewardItem reward) {
            mAdapterClassName = adapterClassName;
            mValueMicros = valueMicros;
            mReward = reward;
        }
    }

    public static void register(String adUnitId, String adapterClassName, long valueMicros,
                                RewardItem reward) {
        UNITS.put(adUnitId, new Unit(adapterClassName, valueMicros, reward));
    }

    /** Fills the request with a new ad of the registered unit, or answers "No fill.". */
    public static <AdT> void load(String adUnitId, AdLoadCallback<AdT> callback,
                                  Function<Unit, AdT> newAd) {
        Unit unit = UNITS.get(adUnitId);
        post(() -> {
            if (unit == null) {
                callback.onAdFailedToLoad(new LoadAdError(3, "No fill.", DOMAIN));
            } else {
                callback.onAdLoaded(newAd.apply(unit));
            }
        });
    }

    public static void click() {
        sAdUp.mFullScreenContentCallback.onAdClicked();
    }

    /** Closes the ad that is up, granting a rewarded ad's reward first. */
    public static void close() {
        Ad ad = sAdUp;
        sAdUp = null;
        if (ad.mRewardListener != null) {
            // The reward is granted only when close() runs, just before the dismissal; the SDK
            // grants it when the user earns it.
            ad.mRewardListener.onUserEarnedReward(ad.mUnit.mReward);
        }
        ad.mFullScreenContentCallback.onAdDismissedFullScreenContent();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** A full screen ad of one unit. It shows once. */
    public abstract static class Ad {
        private final Unit mUnit;
        private FullScreenContentCallback mFullScreenContentCallback;
        private OnPaidEventListener mOnPaidEventListener;
        private OnUserEarnedRewardListener mRewardListener;
        private boolean mShown;

        protected Ad(Unit unit) {
            mUnit = unit;
        }

        public ResponseInfo getResponseInfo() {
            return new ResponseInfo(mUnit.mAdapterClassName);
        }

        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            mFullScreenContentCallback = callback;
        }

        public void setOnPaidEventListener(OnPaidEventListener listener) {
            mOnPaidEventListener = listener;
        }

        protected void showAd(Activity activity, OnUserEarnedRewardListener rewardListener) {
            post(() -> {
                if (mShown) {
                    mFullScreenContentCallback.onAdFailedToShowFullScreenContent(
                            new AdError(1, "The ad has already been shown.", DOMAIN));
                    return;
                }
                mShown = true;
                mRewardListener = rewardListener;
                sAdUp = this;
                mFullScreenContentCallback.onAdShowedFullScreenContent();
                mFullScreenContentCallback.onAdImpression();
                mOnPaidEventListener.onPaidEvent(new AdValue(mUnit.mValueMicros, CURRENCY_CODE));
            });
        }
    }
}
