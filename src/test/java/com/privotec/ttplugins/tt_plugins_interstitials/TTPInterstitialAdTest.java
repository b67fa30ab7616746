/*
 * Checks TTPInterstitialAd against units registered in setUp: the calls that reach the callbacks,
 * their order, and the status after loads, shows, failures and connectivity loss. request()
 * returns before the stub answers; load() also drains the looper.
 */
package com.privotec.ttplugins.tt_plugins_interstitials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.android.gms.ads.StubAdServer;
import com.privotec.ttplugins.CallLog;
import com.privotec.ttplugins.tt_plugins_interstitials.callbacks.TTPInterstitialAdLoadCallback;
import com.privotec.ttplugins.tt_plugins_interstitials.callbacks.TTPInterstitialAdShowCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TTPInterstitialAdTest {

    /**
     * A fresh instance per test method gives each test an empty log.
     */
    private final CallLog mLog = new CallLog(false);
    private Activity mActivity;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // adcolony is a network the wrapper treats as needing a connection to show; admob is not,
        // as the last test checks.
        StubAdServer.register("adcolony", "com.google.ads.mediation.adcolony.AdColonyAdapter", 1500, null);
        StubAdServer.register("admob", "com.google.ads.mediation.admob.AdMobAdapter", 700, null);
    }

    private TTPInterstitialAd request(TTPInterstitialAd ad) {
        ad.cacheAdIfNeeded(mLog.as(TTPInterstitialAdLoadCallback.class), mLog.as(TTPInterstitialAdShowCallback.class));
        return ad;
    }

    private TTPInterstitialAd load(String key) {
        TTPInterstitialAd ad = request(new TTPInterstitialAd(key, mActivity));
        idle();
        return ad;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadReportsTheNetworkAndRequestsOnce() {
        TTPInterstitialAd ad = request(new TTPInterstitialAd("adcolony", mActivity));
        // Caching is set synchronously; the request on the next line, made while caching, logs
        // nothing.
        assertEquals(TTPInterstitialStatus.Caching, ad.getStatus());
        request(ad);
        idle();
        assertEquals(TTPInterstitialStatus.Cached, ad.getStatus());
        assertTrue(ad.isReady());
        // Neither a request while Cached nor a new wrapper with an empty key logs anything, so the
        // log holds just these two lines.
        request(ad);
        load("");
        assertEquals(List.of("onRequest", "onAdLoaded InterstitialAd admob-adcolony"), mLog.mCalls);
    }

    @Test
    public void loadFailureReportsNoFillAndAllowsAnotherRequest() {
        TTPInterstitialAd ad = load("nobody");
        // An unregistered key gets code 3 No fill., and a load failure reports the network as
        // admob-unknown.
        assertEquals(List.of("onRequest", "onAdFailedToLoad 3 No fill. admob-unknown"), mLog.mCalls);
        assertEquals(TTPInterstitialStatus.NotCached, ad.getStatus());
        assertFalse(ad.isLoaded());
        request(ad);
        // Logged before any idle(): a failed wrapper accepts a new request at once.
        assertEquals("onRequest", mLog.mCalls.get(2));
    }

    @Test
    public void showReportsEachEventAndDropsTheAdOnDismiss() {
        TTPInterstitialAd ad = load("adcolony");
        mLog.mCalls.clear();
        ad.show();
        idle();
        assertTrue(ad.isViewVisible());
        // click() and close() call back synchronously, so no idle() is needed before the assert.
        StubAdServer.click();
        StubAdServer.close();
        assertEquals(List.of("onAdShowedFullScreenContent admob-adcolony", "onAdImpression admob-adcolony",
                "onPaidEvent 1500 micros USD admob-adcolony", "onAdClicked admob-adcolony",
                "onAdDismissedFullScreenContent admob-adcolony"), mLog.mCalls);
        assertEquals(TTPInterstitialStatus.NotCached, ad.getStatus());
        assertFalse(ad.isLoaded());
    }

    @Test
    public void showingTheAdThatIsUpAgainFailsAndAllowsAnotherRequest() {
        TTPInterstitialAd ad = load("adcolony");
        ad.show();
        idle();
        ad.show();
        idle();
        // Indices 0 to 4 are onRequest, onAdLoaded, showed, impression and paid; the second show
        // of the same ad gets the stub's code 1.
        assertEquals("onAdFailedToShowFullScreenContent 1 The ad has already been shown.", mLog.mCalls.get(5));
        assertEquals(TTPInterstitialStatus.NotCached, ad.getStatus());
        // Index 6 shows the wrapper requests again right away after a failed show.
        request(ad);
        assertEquals("onRequest", mLog.mCalls.get(6));
    }

    @Test
    public void onlyConnectionBoundNetworksNeedTheInternet() {
        TTPInterstitialAd adColony = load("adcolony");
        TTPInterstitialAd adMob = load("admob");
        TTPInterstitialAd failed = load("nobody");
        assertTrue(adColony.canShowWithoutInternetConnection());
        // With no active network only the AdColony-filled ad reports it cannot show; the
        // AdMob-filled ad and the failed one still report true.
        shadowOf((ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        assertFalse(adColony.canShowWithoutInternetConnection());
        assertTrue(adMob.canShowWithoutInternetConnection());
        assertTrue(failed.canShowWithoutInternetConnection());
    }
}
