/* Stand-in for the Five ad SDK's FiveAdConfig: the app ID it is made with and the test flag. */
package com.five_corp.ad;

public class FiveAdConfig {
    public final String appId;
    public boolean isTest;

    public FiveAdConfig(String appId) {
        this.appId = appId;
    }
}
