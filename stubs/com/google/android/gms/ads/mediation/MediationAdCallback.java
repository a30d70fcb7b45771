/* Stand-in for the Google Mobile Ads SDK's MediationAdCallback: the events every format reports. */
package com.google.android.gms.ads.mediation;

public interface MediationAdCallback {
    void reportAdImpression();

    void reportAdClicked();

    void onAdOpened();

    void onAdClosed();
}
