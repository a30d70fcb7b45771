/* Stand-in for the Five ad SDK's FiveAd (the SDK is not served): it only records the start. */
package com.five_corp.ad;

import android.content.Context;

public class FiveAd {
    private static FiveAdConfig config;

    public static void initialize(Context context, FiveAdConfig fiveAdConfig) {
        config = fiveAdConfig;
    }

    public static boolean isInitialized() {
        return config != null;
    }

    public static FiveAdConfig getConfig() {
        return config;
    }
}
