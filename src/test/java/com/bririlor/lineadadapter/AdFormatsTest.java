/*
 * Loads each format, then calls the adapter's Five event listeners by hand, the way Five would,
 * and compares the exact ordered list of host callbacks. A failing show is simulated through
 * onViewError, and the rewarded case also forces the Five ad's private state by reflection. The
 * last test loads every adapter twice to show that the first load's slot ID and, for native, video
 * width stay put.
 */
package com.bririlor.lineadadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.five_corp.ad.FiveAdCustomLayout;
import com.five_corp.ad.FiveAdErrorCode;
import com.five_corp.ad.FiveAdInterstitial;
import com.five_corp.ad.FiveAdNative;
import com.five_corp.ad.FiveAdState;
import com.five_corp.ad.FiveAdVideoReward;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;

import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class AdFormatsTest extends AdapterTestBase {

    /**
     * xhdpi means a density of 2, so the 320-wide AdSize that startLoad asks for becomes a layout
     * 640 pixels wide.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void bannerIsALayoutOfTheSizesPixelWidthAndReportsItsEvents() {
        BririLorLineCustomBanner banner = new BririLorLineCustomBanner();
        // Five is not started yet: the load starts it.
        load(banner, PARAMETER);
        FiveAdCustomLayout layout = (FiveAdCustomLayout) banner.getView();
        // For a banner, host.ad is the adapter itself, whose getView gave the layout above.
        assertSame(banner, host.ad);
        assertEquals("67890", layout.getSlotId());
        assertEquals(640, layout.getLayoutParams().width);

        banner.onImpression(layout);
        banner.onClick(layout);
        banner.onPlay(layout);
        banner.onPause(layout);
        banner.onViewThrough(layout);
        banner.onViewError(layout, FiveAdErrorCode.NO_AD);
        banner.onRemove(layout);
        // Nothing reaches the host once the banner is removed.
        banner.onImpression(layout);
        // No video callback and no failure reach the host for a banner. After the click come
        // leaving the app, opened and, last, closed.
        assertEquals(List.of("onSuccess", "reportAdImpression", "reportAdClicked", "onAdLeftApplication",
                "onAdOpened", "onAdClosed"), host.events);
    }

    @Test
    public void interstitialShowsAndReportsItsEvents() throws Exception {
        BririLorLineCustomInterstitial interstitial = new BririLorLineCustomInterstitial();
        load(interstitial, PARAMETER);
        FiveAdInterstitial ad = fiveAd(interstitial);
        // showAd fires the Five ad's open, impression, play, view-through and close before
        // returning, so those callbacks are all recorded before the click.
        interstitial.showAd(activity);
        interstitial.onClick(ad);
        interstitial.onViewError(ad, FiveAdErrorCode.NETWORK_ERROR);

        assertSame(interstitial, host.ad);
        // NETWORK_ERROR surfaces as show failure code 2, the same number FiveErrorCode gives it
        // for loads.
        assertEquals(List.of("onSuccess", "reportAdImpression", "onAdOpened", "onAdClosed", "reportAdClicked",
                "onAdLeftApplication", "onAdFailedToShow 2"), host.events);
    }

    @Test
    public void rewardedShowsRewardsAndReportsItsEvents() throws Exception {
        BririLorLineCustomRewarded rewarded = new BririLorLineCustomRewarded();
        load(rewarded, PARAMETER);
        FiveAdVideoReward ad = fiveAd(rewarded);
        rewarded.showAd(activity);
        rewarded.onClick(ad);
        rewarded.onViewError(ad, FiveAdErrorCode.NETWORK_ERROR);
        // The application context is no Activity, so this show fails with code 1 instead of
        // playing.
        rewarded.showAd(activity.getApplicationContext());

        assertSame(rewarded, host.ad);
        // Unlike the interstitial, the click here reports no leaving of the app, and NETWORK_ERROR
        // fails the show with code 0, not 2.
        assertEquals(List.of("onSuccess", "onAdOpened", "reportAdImpression", "onVideoStart", "onVideoComplete",
                "onUserEarnedReward", "onAdClosed", "reportAdClicked", "onAdFailedToShow 0", "onAdFailedToShow 1"),
                host.events);
    }

    @Test
    public void rewardIsWithheldWhenTheAdIsInError() throws Exception {
        BririLorLineCustomRewarded rewarded = new BririLorLineCustomRewarded();
        load(rewarded, PARAMETER);
        FiveAdVideoReward ad = fiveAd(rewarded);
        // The state field is private with no setter, so reflection puts the ad into ERROR.
        setField(FiveAdVideoReward.class, ad, "state", FiveAdState.ERROR);
        rewarded.onReward(ad);

        // onReward on an ad in ERROR reports nothing, so only the load's success is recorded.
        assertEquals(List.of("onSuccess"), host.events);
    }

    @Test
    public void nativeMapsTheAdsAssetsAndReportsItsEvents() throws Exception {
        BririLorLineCustomNative nativeAdapter = new BririLorLineCustomNative();
        load(nativeAdapter, "{\"appID\":\"12345\",\"FIVE_SLOT_ID\":\"67890\",\"FIVE_VIDEO_VIEW_WIDTH\":320}");
        FiveAdNative ad = fiveAd(nativeAdapter);
        UnifiedNativeAdMapper mapper = (UnifiedNativeAdMapper) host.ad;
        assertEquals(List.of(ad.getAdTitle(), ad.getDescriptionText(), ad.getButtonText(), ad.getAdvertiserName()),
                List.of(mapper.getHeadline(), mapper.getBody(), mapper.getCallToAction(), mapper.getAdvertiser()));
        assertSame(ad.getAdMainView(), mapper.getMediaView());
        // The width comes from FIVE_VIDEO_VIEW_WIDTH in this load's parameter, 320 here.
        assertEquals(320, mapper.getMediaView().getLayoutParams().width);
        assertTrue(mapper.getOverrideImpressionRecording() && mapper.getOverrideClickHandling());

        nativeAdapter.onImpression(ad);
        nativeAdapter.onClick(ad);
        nativeAdapter.onPlay(ad);
        nativeAdapter.onPause(ad);
        nativeAdapter.onViewThrough(ad);
        nativeAdapter.onViewError(ad, FiveAdErrorCode.NO_AD);
        nativeAdapter.onRemove(ad);
        // The expected list carries video play, pause and complete callbacks and no failure for
        // NO_AD.
        assertEquals(List.of("onSuccess", "reportAdImpression", "reportAdClicked", "onAdLeftApplication",
                "onAdOpened", "onVideoPlay", "onVideoPause", "onVideoComplete", "onAdClosed"), host.events);
    }

    @Test
    public void eachAdapterKeepsItsFirstSlotIdAndNativeItsVideoWidth() throws Exception {
        for (Adapter adapter : adapters()) {
            // Called inside the loop, this gives each adapter a fresh host and activity and an
            // unstarted Five.
            resetStaticState();
            load(adapter, PARAMETER);
            // This second load gives no appID and a different slot and width, yet succeeds because
            // Five is already started.
            load(adapter, "{\"FIVE_SLOT_ID\":\"11111\",\"FIVE_VIDEO_VIEW_WIDTH\":100}");
            assertEquals(List.of("onSuccess", "onSuccess"), host.events);
            // The Five ad the adapter holds still has the first load's slot, 67890.
            assertEquals("67890", fiveAd(adapter).getSlotId());
        }
        // PARAMETER gives no width, so the first load took the default.
        BririLorLineCustomNative nativeAdapter = new BririLorLineCustomNative();
        load(nativeAdapter, PARAMETER);
        load(nativeAdapter, "{\"FIVE_VIDEO_VIEW_WIDTH\":100}");
        // The width of 200 is the default taken by the first load; the later 100 is ignored.
        assertEquals(200, ((FiveAdNative) fiveAd(nativeAdapter)).getAdMainView().getLayoutParams().width);
    }
}
