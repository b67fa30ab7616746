/*
 * Drives both wrappers end to end against StubAdServer, printing each callback through CallLog and
 * the state the wrappers report after each step. Stub loads and shows answer on the main looper,
 * so each such call is followed by idle(); click() and close() answer at once.
 */
package com.privotec.ttplugins;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.StubAdServer;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.privotec.ttplugins.tt_plugins_interstitials.TTPInterstitialAd;
import com.privotec.ttplugins.tt_plugins_interstitials.callbacks.TTPInterstitialAdLoadCallback;
import com.privotec.ttplugins.tt_plugins_interstitials.callbacks.TTPInterstitialAdShowCallback;
import com.privotec.ttplugins.tt_plugins_rewardedads.TTPRewardedVideoAd;
import com.privotec.ttplugins.tt_plugins_rewardedads.callbacks.TTPRewardedAdLoadCallback;
import com.privotec.ttplugins.tt_plugins_rewardedads.callbacks.TTPRewardedAdRewardListener;
import com.privotec.ttplugins.tt_plugins_rewardedads.callbacks.TTPRewardedAdShowCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs both wrappers the way app code does, against the stand-in ad server of stubs/, and prints
 * each callback with its arguments and what the wrappers report. Start it with:
 * mvn -B test -Dtest=AdsExample
 */
@RunWith(RobolectricTestRunner.class)
public class AdsExample {

    /**
     * Runs every task queued on Robolectric's main looper, which is where the stub posts its load
     * and show answers.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StubAdServer.register("interstitial-unit",
                "com.google.ads.mediation.adcolony.AdColonyAdapter", 1500, null);
        StubAdServer.register("rewarded-unit",
                "com.google.ads.mediation.ironsource.IronSourceMediationAdapter", 4200,
                new RewardItem("coins", 50));
        CallLog printer = new CallLog(true);

        TTPInterstitialAd interstitial = new TTPInterstitialAd("interstitial-unit", activity);
        // onRequest prints now and the status turns Caching; the load answer waits for idle().
        interstitial.cacheAdIfNeeded(printer.as(TTPInterstitialAdLoadCallback.class),
                printer.as(TTPInterstitialAdShowCallback.class));
        idle();
        // Prints Cached with network admob-adcolony; canShowWithoutInternetConnection is true
        // while a network is up.
        System.out.println("interstitial: isReady=" + interstitial.isReady() + " status=" + interstitial.getStatus()
                + " network=" + interstitial.getAdNetwork()
                + " canShowWithoutInternetConnection=" + interstitial.canShowWithoutInternetConnection());
        // Events go to the show callback given at cacheAdIfNeeded; idle() delivers showed,
        // impression and a 1500 micros USD paid event.
        interstitial.show();
        idle();
        // These answer at once: onAdClicked, then onAdDismissedFullScreenContent, leaving status
        // NotCached and isLoaded false.
        StubAdServer.click();
        StubAdServer.close();
        idle();
        System.out.println("interstitial: status=" + interstitial.getStatus() + " isLoaded=" + interstitial.isLoaded());

        TTPRewardedVideoAd rewarded = new TTPRewardedVideoAd("rewarded-unit", activity);
        rewarded.cacheAdIfNeeded(printer.as(TTPRewardedAdLoadCallback.class),
                printer.as(TTPRewardedAdShowCallback.class));
        idle();
        System.out.println("rewarded: adId=" + rewarded.getAdId());
        // Filled only after the load; the stub lists one entry, the IronSource adapter.
        for (AdapterResponseInfo info : rewarded.getAdapterResponseInfo()) {
            System.out.println("rewarded: adapter=" + info.getAdapterClassName());
        }
        // idle() delivers showed and a 4200 micros paid event, but the reward waits for close().
        rewarded.show(printer.as(TTPRewardedAdRewardListener.class));
        idle();
        // Grants 50 coins before the dismissal; afterwards isViewVisible is false, notCached true
        // and loaded false.
        StubAdServer.close();
        idle();
        System.out.println("rewarded: isViewVisible=" + rewarded.isViewVisible() + " notCached=" + rewarded.notCached()
                + " loaded=" + rewarded.loaded());

        // A key that no ad unit was registered under.
        new TTPInterstitialAd("unknown-unit", activity).cacheAdIfNeeded(
                printer.as(TTPInterstitialAdLoadCallback.class), printer.as(TTPInterstitialAdShowCallback.class));
        // No fill: onAdFailedToLoad prints code 3 with the label admob-unknown.
        idle();
    }
}
