/*
 * Implements every host callback interface at once, so one object serves as the initialization
 * callback and, once returned from onSuccess, as the ad callback of any format. Every callback
 * funnels through add, which here keeps only the event name in events. The detail is dropped
 * unless a subclass overrides add, as MediationExample does to print both.
 */
package com.bririlor.lineadadapter;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationNativeAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's side of every callback: each one received is written down as an event, with its
 * details (messages, reward) handed to {@link #add} beside it.
 */
class HostCallbacks implements InitializationCompleteCallback, MediationBannerAdCallback,
        MediationInterstitialAdCallback, MediationRewardedAdCallback, MediationNativeAdCallback {
    final List<String> events = new ArrayList<>();
    /** What the last successful load handed to the host. */
    Object ad;

    /**
     * The detail is ignored here, so codes that tests compare are put into the event name itself,
     * as in "onFailure 1".
     */
    void add(String event, String detail) {
        events.add(event);
    }

    @SuppressWarnings("unchecked")
    <A, C> MediationAdLoadCallback<A, C> load() {
        // Returns a new load callback on each call; all of them share this host's events and ad.
        return new MediationAdLoadCallback<A, C>() {
            @Override
            public C onSuccess(A loaded) {
                ad = loaded;
                add("onSuccess", "");
                // The unchecked cast holds for every format because this class implements all four
                // ad callback interfaces.
                return (C) HostCallbacks.this;
            }

            @Override
            public void onFailure(AdError adError) {
                add("onFailure " + adError.getCode(), ": " + adError.getMessage());
            }
        };
    }

    @Override
    public void onInitializationSucceeded() {
        add("onInitializationSucceeded", "");
    }

    @Override
    public void onInitializationFailed(String error) {
        add("onInitializationFailed", ": " + error);
    }

    @Override
    public void reportAdImpression() {
        add("reportAdImpression", "");
    }

    @Override
    public void reportAdClicked() {
        add("reportAdClicked", "");
    }

    @Override
    public void onAdOpened() {
        add("onAdOpened", "");
    }

    @Override
    public void onAdClosed() {
        add("onAdClosed", "");
    }

    @Override
    public void onAdLeftApplication() {
        add("onAdLeftApplication", "");
    }

    @Override
    public void onAdFailedToShow(AdError adError) {
        add("onAdFailedToShow " + adError.getCode(), ": " + adError.getMessage());
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        // For a reward of amount 1 and type coin, the detail reads ": 1 'coin'".
        add("onUserEarnedReward", ": " + rewardItem.getAmount() + " '" + rewardItem.getType() + "'");
    }

    @Override
    public void onVideoStart() {
        add("onVideoStart", "");
    }

    @Override
    public void onVideoPlay() {
        add("onVideoPlay", "");
    }

    @Override
    public void onVideoPause() {
        add("onVideoPause", "");
    }

    @Override
    public void onVideoComplete() {
        add("onVideoComplete", "");
    }
}
