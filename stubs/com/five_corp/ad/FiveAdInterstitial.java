/* Stand-in for the Five ad SDK's interstitial: it loads later, and showAd plays it through. */
package com.five_corp.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class FiveAdInterstitial implements FiveAdInterface {
    private final String slotId;
    private FiveAdLoadListener loadListener;
    private FiveAdInterstitialEventListener eventListener;

    public FiveAdInterstitial(Activity activity, String slotId) {
        this.slotId = slotId;
    }

    @Override
    public String getSlotId() {
        return slotId;
    }

    public void setLoadListener(FiveAdLoadListener listener) {
        loadListener = listener;
    }

    public void setEventListener(FiveAdInterstitialEventListener listener) {
        eventListener = listener;
    }

    public void loadAdAsync() {
        // The result arrives later, on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> loadListener.onFiveAdLoad(this));
    }

    /**
     * This stub fires every event at once, synchronously; the Five SDK reports them as the ad is
     * actually shown.
     */
    public void showAd() {
        eventListener.onFullScreenOpen(this);
        eventListener.onImpression(this);
        eventListener.onPlay(this);
        eventListener.onViewThrough(this);
        eventListener.onFullScreenClose(this);
    }
}
