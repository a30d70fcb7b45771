/* Stand-in for the Five ad SDK's error codes. */
package com.five_corp.ad;

public enum FiveAdErrorCode {
    NETWORK_ERROR, NO_AD, BAD_APP_ID, BAD_SLOT_ID, SUPPRESSED, INTERNAL_ERROR
}
