/*
 * Checks how each adapter's initialize starts Five from the appID and DBG in its server parameter,
 * when it fails, and which versions it reports. resetStaticState runs before every case so that an
 * earlier start cannot make the next one succeed.
 */
package com.bririlor.lineadadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.five_corp.ad.FiveAd;
import com.google.android.gms.ads.VersionInfo;
import com.google.android.gms.ads.mediation.Adapter;

import java.util.List;

import org.junit.Test;

public class InitializationTest extends AdapterTestBase {

    @Test
    public void eachAdapterStartsFiveWithTheAppId() throws Exception {
        for (Adapter adapter : adapters()) {
            resetStaticState();
            initialize(adapter, activity, PARAMETER);
            // Once Five is up, no configuration is needed.
            adapter.initialize(activity, host, List.of());

            // Both calls succeed. The empty configuration list passes only because the first call
            // started Five.
            assertEquals(List.of("onInitializationSucceeded", "onInitializationSucceeded"), host.events);
            assertEquals("12345", FiveAd.getConfig().appId);
            // DBG "0" in PARAMETER turns test mode off.
            assertFalse(FiveAd.getConfig().isTest);
        }
    }

    @Test
    public void testModeStaysOnUnlessDbgSaysOtherwise() throws Exception {
        initialize(new BririLorLineCustomBanner(), activity, "{\"appID\":\"12345\"}");
        // With no DBG at all, test mode stays on.
        assertTrue(FiveAd.getConfig().isTest);

        resetStaticState();
        initialize(new BririLorLineCustomBanner(), activity, "{\"appID\":\"12345\",\"DBG\":\"1\"}");
        assertTrue(FiveAd.getConfig().isTest);
    }

    @Test
    public void eachAdapterFailsWithoutAnAppIdAnActivityOrAConfiguration() throws Exception {
        for (Adapter adapter : adapters()) {
            // An empty appID, no appID, and the text "null" as appID each fail.
            for (String parameter : List.of("{\"appID\":\"\"}", "{\"FIVE_SLOT_ID\":\"67890\"}", "{\"appID\":\"null\"}")) {
                resetStaticState();
                initialize(adapter, activity, parameter);
                assertEquals(parameter, List.of("onInitializationFailed"), host.events);
            }
            resetStaticState();
            // An application context is no Activity, so this fails and Five stays unstarted. The
            // next call then fails too, having no configuration to start from.
            initialize(adapter, activity.getApplicationContext(), PARAMETER);
            adapter.initialize(activity, host, List.of());

            assertEquals(List.of("onInitializationFailed", "onInitializationFailed"), host.events);
            assertFalse(FiveAd.isInitialized());
        }
    }

    @Test
    public void eachAdapterGivesTheVersions() {
        for (Adapter adapter : adapters()) {
            for (VersionInfo version : List.of(adapter.getVersionInfo(), adapter.getSDKVersionInfo())) {
                assertEquals(List.of(3, 1, 0),
                        List.of(version.getMajorVersion(), version.getMinorVersion(), version.getMicroVersion()));
            }
        }
    }
}
