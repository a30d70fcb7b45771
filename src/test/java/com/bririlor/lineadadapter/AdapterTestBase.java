/*
 * Plays the host for the tests. Before each test, and again whenever a loop calls
 * resetStaticState, it builds a fresh Robolectric Activity and HostCallbacks and clears Five's
 * static config and the manager's appID, so Five starts unstarted. Server parameters go in as one
 * JSON string under the key parameter. startLoad only asks for an ad, while load also idles the
 * main looper so the Five ad's posted result reaches the adapter.
 */
package com.bririlor.lineadadapter;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.five_corp.ad.FiveAd;
import com.five_corp.ad.FiveAdInterface;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Plays the host for the adapters, with Five's and the manager's static state reset for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AdapterTestBase {
    /**
     * DBG "0" turns Five's test mode off, as InitializationTest shows. There is no
     * FIVE_VIDEO_VIEW_WIDTH, so native falls back to its default.
     */
    static final String PARAMETER = "{\"appID\":\"12345\",\"FIVE_SLOT_ID\":\"67890\",\"DBG\":\"0\"}";

    Activity activity;
    HostCallbacks host;

    /**
     * New instances on each call, one per format; the tests' loops visit them in this order.
     */
    static List<Adapter> adapters() {
        return List.of(new BririLorLineCustomBanner(), new BririLorLineCustomInterstitial(),
                new BririLorLineCustomRewarded(), new BririLorLineCustomNative());
    }

    @Before
    public void resetStaticState() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        host = new HostCallbacks();
        // A null target sets the static field; with config null, FiveAd.isInitialized is false
        // again.
        setField(FiveAd.class, null, "config", null);
        setField(BririLorLineManager.class, null, "appID", "");
        BririLorLineManager.debug = true;
    }

    static Bundle serverParameters(String parameter) {
        Bundle bundle = new Bundle();
        bundle.putString("parameter", parameter);
        return bundle;
    }

    void initialize(Adapter adapter, Context context, String parameter) {
        adapter.initialize(context, host, List.of(new MediationConfiguration(serverParameters(parameter))));
    }

    /** Asks the adapter for its format, as the host does; the Five ad's result is still to come. */
    void startLoad(Adapter adapter, Context context, String parameter) {
        Bundle bundle = serverParameters(parameter);
        if (adapter instanceof BririLorLineCustomBanner) {
            adapter.loadBannerAd(new MediationBannerAdConfiguration(context, bundle, new AdSize(320, 50)), host.load());
        } else if (adapter instanceof BririLorLineCustomInterstitial) {
            adapter.loadInterstitialAd(new MediationInterstitialAdConfiguration(context, bundle), host.load());
        } else if (adapter instanceof BririLorLineCustomRewarded) {
            adapter.loadRewardedAd(new MediationRewardedAdConfiguration(context, bundle), host.load());
        } else {
            // Any adapter that is not one of the other three formats is taken as native.
            adapter.loadNativeAd(new MediationNativeAdConfiguration(context, bundle), host.load());
        }
    }

    /** Loads and lets the Five ad's result arrive. */
    void load(Adapter adapter, String parameter) {
        startLoad(adapter, activity, parameter);
        // The Five ads post their load result to the main looper, so without this idle no
        // onSuccess or onFailure arrives.
        shadowOf(getMainLooper()).idle();
    }

    /** The Five ad that the adapter made, which Five passes to the adapter's listeners. */
    @SuppressWarnings("unchecked")
    static <T extends FiveAdInterface> T fiveAd(Adapter adapter) throws Exception {
        // Only fields declared on the adapter's own class are searched, and the first whose type
        // is a FiveAdInterface wins; the result is null if there is none. The cast to T is
        // unchecked, so a wrong type fails at the caller.
        for (Field field : adapter.getClass().getDeclaredFields()) {
            if (FiveAdInterface.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                return (T) field.get(adapter);
            }
        }
        return null;
    }

    static void setField(Class<?> type, Object target, String name, Object value) throws Exception {
        // getDeclaredField finds only fields of the given class, not its superclasses, and throws
        // NoSuchFieldException for a wrong name.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
