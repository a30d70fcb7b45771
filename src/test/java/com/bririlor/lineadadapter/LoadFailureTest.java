/*
 * Covers load failures in three groups: bad input rejected before any result is posted, a Five
 * load error passed through the adapter's load listener, and the whole Five-to-Google-Mobile-Ads
 * error code table.
 */
package com.bririlor.lineadadapter;

import static org.junit.Assert.assertEquals;

import com.five_corp.ad.FiveAdErrorCode;
import com.five_corp.ad.FiveAdLoadListener;
import com.google.android.gms.ads.mediation.Adapter;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class LoadFailureTest extends AdapterTestBase {

    @Test
    public void eachAdapterFailsWithoutAnActivityASlotIdValidJsonOrAStartedFive() throws Exception {
        for (Adapter adapter : adapters()) {
            resetStaticState();
            // None of these loads idles the looper; each fails at once with code 1. The causes are
            // an application context, no slot ID, cut-off JSON, and no appID while Five is
            // unstarted.
            startLoad(adapter, activity.getApplicationContext(), PARAMETER);
            startLoad(adapter, activity, "{\"appID\":\"12345\"}");
            startLoad(adapter, activity, "{\"appID\":\"12345\",\"FIVE_SLOT_ID\":");
            startLoad(adapter, activity, "{\"FIVE_SLOT_ID\":\"67890\"}");
            assertEquals(adapter.getClass().getSimpleName(),
                    List.of("onFailure 1", "onFailure 1", "onFailure 1", "onFailure 1"), host.events);
        }
    }

    @Test
    public void eachAdapterFailsWithFivesLoadErrorMapped() throws Exception {
        for (Adapter adapter : adapters()) {
            resetStaticState();
            startLoad(adapter, activity, PARAMETER);
            ((FiveAdLoadListener) adapter).onFiveAdLoadError(fiveAd(adapter), FiveAdErrorCode.BAD_APP_ID);
            // The error is delivered before the looper idles, so no success is recorded;
            // BAD_APP_ID becomes 8.
            assertEquals(adapter.getClass().getSimpleName(), List.of("onFailure 8"), host.events);
        }
    }

    @Test
    public void fiveErrorCodesMapToAdMobCodes() {
        Map<FiveAdErrorCode, Integer> expected = Map.of(FiveAdErrorCode.BAD_SLOT_ID, 1, FiveAdErrorCode.BAD_APP_ID, 8,
                FiveAdErrorCode.NETWORK_ERROR, 2, FiveAdErrorCode.NO_AD, 3, FiveAdErrorCode.SUPPRESSED, 3,
                FiveAdErrorCode.INTERNAL_ERROR, 0);
        for (FiveAdErrorCode code : FiveAdErrorCode.values()) {
            // A code missing from expected gives null and fails, so a new Five code needs an entry
            // here.
            assertEquals(code.name(), expected.get(code), (Integer) BririLorLineManager.FiveErrorCode(code));
        }
    }
}
