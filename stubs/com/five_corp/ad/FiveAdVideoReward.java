/*
 * Stand-in for the Five ad SDK's rewarded video: it loads later, and showAd plays it through,
 * reward included, keeping the ad's state as it goes.
 */
package com.five_corp.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class FiveAdVideoReward implements FiveAdInterface {
    private final String slotId;
    private FiveAdState state = FiveAdState.NOT_LOADED;
    private FiveAdLoadListener loadListener;
    private FiveAdVideoRewardEventListener eventListener;

    public FiveAdVideoReward(Activity activity, String slotId) {
        this.slotId = slotId;
    }

    @Override
    public String getSlotId() {
        return slotId;
    }

    public FiveAdState getState() {
        return state;
    }

    public void setLoadListener(FiveAdLoadListener listener) {
        loadListener = listener;
    }

    public void setEventListener(FiveAdVideoRewardEventListener listener) {
        eventListener = listener;
    }

    public void loadAdAsync() {
        // The result arrives later, on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            state = FiveAdState.LOADED;
            loadListener.onFiveAdLoad(this);
        });
    }

    /**
     * Here all these events run synchronously inside showAd; the Five SDK delivers them later, as
     * the video plays.
     */
    public void showAd() {
        state = FiveAdState.SHOWING;
        eventListener.onFullScreenOpen(this);
        eventListener.onImpression(this);
        eventListener.onPlay(this);
        eventListener.onViewThrough(this);
        eventListener.onReward(this);
        state = FiveAdState.CLOSED;
        eventListener.onFullScreenClose(this);
    }
}
