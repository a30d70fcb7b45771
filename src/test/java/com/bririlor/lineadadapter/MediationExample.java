/*
 * Drives each format in turn, each with its own host. Each one initializes, loads, then idles the
 * main looper so Five's posted load result arrives. It then shows the interstitial and rewarded
 * ads and reads the banner's view and the native mapper. Nothing is asserted; the result is what
 * gets printed. Five's static state is never reset here, so once one format's initialize has
 * started Five, the later formats find it started.
 */
package com.bririlor.lineadadapter;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.five_corp.ad.FiveAdCustomLayout;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the Google Mobile Ads SDK's part for the four adapters, on the server parameter given as
 * -Dparameter, and prints each callback that the host receives. Run it with
 * mvn -B -q test -Dtest=MediationExample -Dparameter='{"appID":"12345","FIVE_SLOT_ID":"67890"}'
 */
@RunWith(RobolectricTestRunner.class)
public class MediationExample {

    @Test
    public void run() {
        // Without -Dparameter, a default with width 320 and DBG "0" is used.
        String parameter = System.getProperty("parameter",
                "{\"appID\":\"12345\",\"FIVE_SLOT_ID\":\"67890\",\"DBG\":\"0\",\"FIVE_VIDEO_VIEW_WIDTH\":320}");
        System.out.println("parameter: " + parameter);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle serverParameters = new Bundle();
        serverParameters.putString("parameter", parameter);
        // One configuration list is shared by all four formats.
        List<MediationConfiguration> configurations = List.of(new MediationConfiguration(serverParameters));

        BririLorLineCustomBanner banner = new BririLorLineCustomBanner();
        // A separate printing host per format prefixes each line with that format's name.
        HostCallbacks host = printing("banner");
        banner.initialize(activity, host, configurations);
        banner.loadBannerAd(new MediationBannerAdConfiguration(activity, serverParameters, new AdSize(320, 50)), host.load());
        shadowOf(getMainLooper()).idle();
        // host.ad is set only by onSuccess on this fresh host, so this is skipped when the load
        // failed.
        if (host.ad != null) {
            FiveAdCustomLayout view = (FiveAdCustomLayout) banner.getView();
            System.out.println("banner: getView: slot " + view.getSlotId() + ", width " + view.getLayoutParams().width + "px");
        }

        BririLorLineCustomInterstitial interstitial = new BririLorLineCustomInterstitial();
        host = printing("interstitial");
        interstitial.initialize(activity, host, configurations);
        interstitial.loadInterstitialAd(new MediationInterstitialAdConfiguration(activity, serverParameters), host.load());
        shadowOf(getMainLooper()).idle();
        // Shown right after the idle. showAd fires the whole open-to-close sequence before it
        // returns, so its callbacks print here.
        interstitial.showAd(activity);

        BririLorLineCustomRewarded rewarded = new BririLorLineCustomRewarded();
        host = printing("rewarded");
        rewarded.initialize(activity, host, configurations);
        rewarded.loadRewardedAd(new MediationRewardedAdConfiguration(activity, serverParameters), host.load());
        shadowOf(getMainLooper()).idle();
        rewarded.showAd(activity);

        BririLorLineCustomNative nativeAdapter = new BririLorLineCustomNative();
        host = printing("native");
        nativeAdapter.initialize(activity, host, configurations);
        nativeAdapter.loadNativeAd(new MediationNativeAdConfiguration(activity, serverParameters), host.load());
        shadowOf(getMainLooper()).idle();
        if (host.ad != null) {
            UnifiedNativeAdMapper mapper = (UnifiedNativeAdMapper) host.ad;
            System.out.println("native: headline '" + mapper.getHeadline() + "', body '" + mapper.getBody()
                    + "', call to action '" + mapper.getCallToAction() + "', advertiser '" + mapper.getAdvertiser()
                    + "', media view width " + mapper.getMediaView().getLayoutParams().width + "px");
        }
    }

    private static HostCallbacks printing(String format) {
        // Overriding add prints each event with its detail instead of collecting it, so events
        // stays empty.
        return new HostCallbacks() {
            @Override
            void add(String event, String detail) {
                System.out.println(format + ": " + event + detail);
            }
        };
    }
}
