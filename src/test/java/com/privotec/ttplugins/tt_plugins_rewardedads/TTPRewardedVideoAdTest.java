/*
 * Checks TTPRewardedVideoAd against the IronSource unit from setUp: callback order, the request id
 * carried by show events, the reward granted on close, and how a request made while showing
 * survives the close of the shown ad.
 */
package com.privotec.ttplugins.tt_plugins_rewardedads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.StubAdServer;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.privotec.ttplugins.CallLog;
import com.privotec.ttplugins.tt_plugins_rewardedads.callbacks.TTPRewardedAdLoadCallback;
import com.privotec.ttplugins.tt_plugins_rewardedads.callbacks.TTPRewardedAdRewardListener;
import com.privotec.ttplugins.tt_plugins_rewardedads.callbacks.TTPRewardedAdShowCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TTPRewardedVideoAdTest {

    private static final String IRONSOURCE = "com.google.ads.mediation.ironsource.IronSourceMediationAdapter";

    private final CallLog mLog = new CallLog(false);
    private Activity mActivity;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // 4200 micros per show and 50 coins granted on close.
        StubAdServer.register("ironsource", IRONSOURCE, 4200, new RewardItem("coins", 50));
    }

    private TTPRewardedVideoAd request(TTPRewardedVideoAd ad) {
        ad.cacheAdIfNeeded(mLog.as(TTPRewardedAdLoadCallback.class), mLog.as(TTPRewardedAdShowCallback.class));
        return ad;
    }

    private TTPRewardedVideoAd load(String key) {
        TTPRewardedVideoAd ad = request(new TTPRewardedVideoAd(key, mActivity));
        idle();
        return ad;
    }

    private void show(TTPRewardedVideoAd ad) {
        ad.show(mLog.as(TTPRewardedAdRewardListener.class));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadReportsTheNetworkAndRequestsOnce() {
        load("disable");
        // Neither the key "disable" nor an empty key logs anything, so only the ironsource
        // wrapper's two lines appear below.
        load("");
        TTPRewardedVideoAd ad = new TTPRewardedVideoAd("ironsource", mActivity);
        // Adapter info is null until an ad has loaded.
        assertNull(ad.getAdapterResponseInfo());
        request(ad);
        assertTrue(ad.caching());
        // A second request while caching is ignored.
        request(ad);
        idle();
        assertEquals(List.of("onRequest", "onAdLoaded RewardedAd admob-ironsource"), mLog.mCalls);
        assertTrue(ad.cached());
        assertTrue(ad.loaded());
        // The stub's response lists one adapter, the one registered for the unit.
        assertEquals(IRONSOURCE, ad.getAdapterResponseInfo().get(0).getAdapterClassName());
    }

    @Test
    public void loadFailureReportsNoFillAndEachRequestGetsANewId() {
        TTPRewardedVideoAd ad = load("nobody");
        String firstAdId = ad.getAdId();
        assertEquals(List.of("onRequest", "onAdFailedToLoad 3 No fill. admob-unknown"), mLog.mCalls);
        // A load failure sets the network to admob-unknown.
        assertEquals("admob-unknown", ad.getAdNetwork());
        assertFalse(ad.loaded());
        request(ad);
        // A request after a failure assigns a fresh id.
        assertNotEquals(firstAdId, ad.getAdId());
    }

    @Test
    public void anEmptyAdapterNameIsReportedAsUnknown() {
        StubAdServer.register("no-adapter", "", 100, new RewardItem("coins", 1));
        TTPRewardedVideoAd ad = load("no-adapter");
        // Index 1 follows onRequest; the empty adapter name maps to an empty label in the
        // callback, yet getAdNetwork reports admob-unknown.
        assertEquals("onAdLoaded RewardedAd ", mLog.mCalls.get(1));
        assertEquals("admob-unknown", ad.getAdNetwork());
    }

    @Test
    public void showReportsEachEventAndGrantsTheRewardOnClose() {
        TTPRewardedVideoAd ad = load("ironsource");
        String adId = ad.getAdId();
        mLog.mCalls.clear();
        show(ad);
        assertTrue(ad.isViewVisible());
        StubAdServer.close();
        // No impression line appears, because the rewarded show callback has no such method; the
        // reward comes from close(), between the paid event and the dismissal.
        assertEquals(List.of("onAdShowedFullScreenContent admob-ironsource " + adId,
                "onPaidEvent 4200 micros USD admob-ironsource", "onUserEarnedReward 50 coins admob-ironsource",
                "onAdDismissedFullScreenContent admob-ironsource " + adId), mLog.mCalls);
        assertTrue(ad.notCached());
        assertFalse(ad.isViewVisible());
        assertFalse(ad.loaded());
    }

    @Test
    public void showingTheAdThatIsUpAgainFailsAndDropsIt() {
        TTPRewardedVideoAd ad = load("ironsource");
        show(ad);
        show(ad);
        // Indices 2 and 3 are showed and paid; index 4 is the second show's failure, with the same
        // request id and the stub's code 1.
        assertEquals("onAdFailedToShowFullScreenContent admob-ironsource " + ad.getAdId()
                + " 1 The ad has already been shown.", mLog.mCalls.get(4));
        assertFalse(ad.loaded());
    }

    @Test
    public void aRequestWhileShowingKeepsItsAdWhenTheShownOneCloses() {
        TTPRewardedVideoAd ad = load("ironsource");
        String shownAdId = ad.getAdId();
        show(ad);
        // Requested while the first ad is up: onRequest and, after idle(), onAdLoaded take indices
        // 4 and 5.
        request(ad);
        idle();
        StubAdServer.close();
        // close() logs the reward at 6 and the dismissal at 7 with the shown ad's old id, yet the
        // newer ad stays cached and loaded.
        assertEquals("onAdDismissedFullScreenContent admob-ironsource " + shownAdId, mLog.mCalls.get(7));
        assertTrue(ad.cached());
        assertTrue(ad.loaded());
    }

    @Test
    public void setStatusAsyncChangesTheStatusOnAnotherThread() {
        TTPRewardedVideoAd ad = new TTPRewardedVideoAd("ironsource", mActivity);
        // Called without idle(), so the change must land off the main looper; the loop yields for
        // up to 5000 ms until isViewVisible sees Showing.
        ad.setStatusAsync(TTPRewardedAdsStatus.Showing);
        long deadline = System.currentTimeMillis() + 5000;
        while (!ad.isViewVisible() && System.currentTimeMillis() < deadline) {
            Thread.yield();
        }
        assertTrue(ad.isViewVisible());
    }
}
