/* Stand-in for the Five ad SDK's native ad: it answers assets made from its slot and width. */
package com.five_corp.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class FiveAdNative implements FiveAdInterface {
    private final String slotId;
    private final View mainView;
    private FiveAdLoadListener loadListener;
    private FiveAdNativeEventListener eventListener;

    public FiveAdNative(Context context, String slotId, int videoViewWidth) {
        this.slotId = slotId;
        mainView = new View(context);
        mainView.setLayoutParams(
                new ViewGroup.LayoutParams(videoViewWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public String getSlotId() {
        return slotId;
    }

    public void setLoadListener(FiveAdLoadListener listener) {
        loadListener = listener;
    }

    public void setEventListener(FiveAdNativeEventListener listener) {
        eventListener = listener;
    }

    public void loadAdAsync() {
        // The result arrives later, on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> loadListener.onFiveAdLoad(this));
    }

    /**
     * The title is built from the slot ID in this stub; the Five SDK returns the loaded ad's own
     * title.
     */
    public String getAdTitle() {
        return "Title of slot " + slotId;
    }

    public String getDescriptionText() {
        return "Description of slot " + slotId;
    }

    public String getButtonText() {
        return "Button of slot " + slotId;
    }

    public String getAdvertiserName() {
        return "Advertiser of slot " + slotId;
    }

    public View getAdMainView() {
        return mainView;
    }
}
