/*
 * Holds static helpers shared by the rewarded adapter: one-time Five SDK start-up from a JSON
 * parameter, the adapter version, and a mapping from SDK load errors to mediation error codes.
 * appID and debug are static and shared by all adapter instances. debug gates the adapter's
 * logging and, through config.isTest, the SDK's test mode.
 */
package com.bririlor.lineadadapter;

import android.app.Activity;
import android.util.Log;

import com.five_corp.ad.FiveAd;
import com.five_corp.ad.FiveAdConfig;
import com.five_corp.ad.FiveAdErrorCode;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VersionInfo;

import org.json.JSONObject;

public class BririLorLineManager {

    private final static String DBG = "DBG";
    private final static String APP_ID = "appID";
    private final static String TAG = "BririLorLineManager";
    /**
     * Starts true. A parsed DBG value of "1" sets it true, and any other value present sets it
     * false.
     */
    static boolean debug = true;

    /**
     * Kept between calls, so a later call whose JSON fails to parse can still initialize with an
     * earlier appID.
     */
    private static String appID = "";
    static String versionString = "3.1.0.0";
    static VersionInfo sdkVersionInfo = new VersionInfo(3, 1, 0);


    static boolean isEmptyString(String value) {
        // For example, null, "", "null" and "NULL" all count as empty.
        return value == null || value.equalsIgnoreCase("null") || value.length() == 0;
    }


    static void initializeLine(Activity activity, String parameter) {

        if (!FiveAd.isInitialized()) {
            // Attempt to load parameters
            if (parameter != null) {
                try {
                    JSONObject jsonParams = new JSONObject(parameter);

                    if (jsonParams.has(APP_ID)) {
                        appID = jsonParams.optString(APP_ID, "");
                    }
                    if (isEmptyString(appID)) {
                        Log.e(TAG, "mediation PlacementID is null or invalid");
                        // Returning here skips the DBG read, so debug keeps its earlier value.
                        return;
                    }
                    if (jsonParams.has(DBG)) {
                        debug = jsonParams.optString(DBG, "").equals("1");
                    }
                } catch (Throwable e) {
                    // Parsing errors do not stop initialization. The SDK is then initialized with
                    // whatever appID was already held, unless that is empty.
                    Log.e(TAG, "Could not parse malformed JSON: " + parameter);
                }
            }
            // Also covers a null parameter and parse failures when no earlier appID is held.
            if (isEmptyString(appID)) {
                Log.e(TAG, "mediation PlacementID is null or invalid");
                return;
            }

            try {
                FiveAdConfig config = new FiveAdConfig(appID);
                config.isTest = debug;
                // Exceptions from SDK start-up are logged and swallowed. Callers re-check
                // FiveAd.isInitialized to learn the outcome.
                FiveAd.initialize(activity, config);

                Log.d(TAG, "Line sdk initialized");

            } catch (Throwable e) {
                Log.e(TAG, "Line sdk initialization failed", e);
            }
        }
    }

    static VersionInfo getVersionInfo() {

        String[] versionArray = versionString.split("\\.");

        if (versionArray.length >= 4) {
            int major = Integer.parseInt(versionArray[0]);
            int minor = Integer.parseInt(versionArray[1]);
            int micro = (Integer.parseInt(versionArray[2]) * 100 + Integer.parseInt(versionArray[3]));

            return new VersionInfo(major, minor, micro);
        }

        return new VersionInfo(0, 0, 0);
    }

    static int FiveErrorCode(FiveAdErrorCode fiveAdErrorCode){
        // Only the listed SDK codes get specific values. Every other code maps to
        // AdRequest.ERROR_CODE_INTERNAL_ERROR.
        switch (fiveAdErrorCode) {
            case BAD_SLOT_ID: {
                return AdRequest.ERROR_CODE_INVALID_REQUEST;
            }
            case BAD_APP_ID: {
                return 8;
            }
            case NETWORK_ERROR: {
                return AdRequest.ERROR_CODE_NETWORK_ERROR;
            }
            case NO_AD:
            case SUPPRESSED: {
                return AdRequest.ERROR_CODE_NO_FILL;
            }
            default: {
                return AdRequest.ERROR_CODE_INTERNAL_ERROR;
            }
        }
    }
}
