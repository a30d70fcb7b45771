/*
 * Copies the headline, body, call to action, advertiser and main view of a loaded FiveAdNative
 * into the fields the Google Mobile Ads SDK reads. The constructor only keeps the ad, so
 * mappingElements must run after the Five ad has loaded and before the mapper is handed to the
 * host.
 */
package com.bririlor.lineadadapter;

import android.app.Activity;

import com.five_corp.ad.FiveAdNative;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;

/**
 * Hands the assets of a loaded Five native ad to the Google Mobile Ads SDK.
 */
public class BririLorLineUnifiedNativeAdMapper extends UnifiedNativeAdMapper {

    private final FiveAdNative fiveAdNative;

    public BririLorLineUnifiedNativeAdMapper(Activity activity, FiveAdNative fiveAdNative) {
        this.fiveAdNative = fiveAdNative;
    }

    /** Called once the Five ad has loaded, before the mapper goes to onSuccess. */
    void mappingElements() {
        setHeadline(fiveAdNative.getAdTitle());
        setBody(fiveAdNative.getDescriptionText());
        setCallToAction(fiveAdNative.getButtonText());
        setAdvertiser(fiveAdNative.getAdvertiserName());
        // The host gets the Five ad's own view object, with the width it was built with.
        setMediaView(fiveAdNative.getAdMainView());
        // Five records impressions and handles clicks itself; the adapter reports them from its events.
        setOverrideImpressionRecording(true);
        setOverrideClickHandling(true);
    }
}
